/*
 * Checks the eight views that each placed panel adds to the canvas: the move and resize handles,
 * the rotation bar, both flips, bring-to-front and delete. The tests place panels on an empty
 * canvas, so the first panel's views sit at child indexes 0 to 7, named by the constants. Touch
 * events are sent straight to a handle view, and Steps.idle runs before positions are read.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.activities.ComicCreationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The controls that PanelEditor puts beside each placed panel, in the order that it adds them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelControlsTest {

    /**
     * Child indexes of the first panel on an empty canvas. A second panel's views follow at 8 to
     * 15.
     */
    static final int IMAGE = 0, MOVE = 1, RESIZE = 2, DELETE = 3, ROTATION = 4, FLIP_HORIZONTAL = 5, FLIP_VERTICAL = 6, FRONT = 7;

    /**
     * Builds a single-pointer event at the given point, using the current uptime as both down time
     * and event time. It then dispatches the event to the view itself rather than through the
     * canvas.
     */
    static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, rawX, rawY, 0));
    }

    @Test
    public void draggingTheMoveHandleMovesTheImageAndAllItsControls() throws Exception {
        ComicCreationActivity activity = Steps.openCreationScreen();
        Steps.placeBubble(activity);
        RelativeLayout canvas = CreationScreenTest.canvas(activity);
        float[] x = new float[8], y = new float[8];
        for (int i = 0; i < 8; i++) {
            x[i] = canvas.getChildAt(i).getX();
            y[i] = canvas.getChildAt(i).getY();
        }
        View handle = canvas.getChildAt(MOVE);
        touch(handle, MotionEvent.ACTION_DOWN, 100, 100);
        // A drag of 200 to the right and 300 down. The checks below accept anything beyond 150 and
        // 250 rather than the exact distance.
        touch(handle, MotionEvent.ACTION_MOVE, 300, 400);
        Steps.idle();
        for (int i = 0; i < 8; i++) {
            // Every view of the panel, the controls included, must follow the image.
            assertTrue("view " + i, canvas.getChildAt(i).getX() - x[i] > 150);
            assertTrue("view " + i, canvas.getChildAt(i).getY() - y[i] > 250);
        }
    }

    @Test
    public void draggingTheResizeHandleSizesTheImageToItAndMovesTheControls() throws Exception {
        ComicCreationActivity activity = Steps.openCreationScreen();
        Steps.placeBubble(activity);
        RelativeLayout canvas = CreationScreenTest.canvas(activity);
        View image = canvas.getChildAt(IMAGE);
        View handle = canvas.getChildAt(RESIZE);
        // The drag starts at the handle's own position, so the move to 500,600 sets where the
        // image's bottom-right corner ends up.
        touch(handle, MotionEvent.ACTION_DOWN, handle.getX(), handle.getY());
        touch(handle, MotionEvent.ACTION_MOVE, 500, 600);
        Steps.idle();
        assertEquals(500, (int) (image.getX() + image.getWidth()));
        assertEquals(600, (int) (image.getY() + image.getHeight()));
        // The delete control sits at the image's right edge and the move handle at its bottom
        // edge, and the rotation bar spans the image's width.
        assertEquals(500, (int) canvas.getChildAt(DELETE).getX());
        assertEquals(600, (int) canvas.getChildAt(MOVE).getY());
        assertEquals(image.getWidth(), canvas.getChildAt(ROTATION).getWidth());
    }

    @Test
    public void theRotationBarTurnsTheImageByItsDegrees() throws Exception {
        ComicCreationActivity activity = Steps.openCreationScreen();
        Steps.placeBubble(activity);
        RelativeLayout canvas = CreationScreenTest.canvas(activity);
        SeekBar bar = (SeekBar) canvas.getChildAt(ROTATION);
        // The bar runs from 0 to 360, and its progress is used directly as degrees, so 90 gives a
        // rotation of 90.
        assertEquals(360, bar.getMax());
        bar.setProgress(90);
        Steps.idle();
        assertEquals(90f, canvas.getChildAt(IMAGE).getRotation(), 0f);
    }

    @Test
    public void eachFlipMirrorsTheImageAndASecondPressGivesItBack() throws Exception {
        ComicCreationActivity activity = Steps.openCreationScreen();
        // Uses a text panel, whose lettering makes a flipped image differ from the original.
        CreationScreenTest.placeText(activity, "Flip me");
        RelativeLayout canvas = CreationScreenTest.canvas(activity);
        View image = canvas.getChildAt(IMAGE);
        Bitmap original = Steps.bitmap(image);
        int w = original.getWidth(), h = original.getHeight();

        canvas.getChildAt(FLIP_HORIZONTAL).performClick();
        Bitmap mirrored = Steps.bitmap(image);
        assertFalse(original.sameAs(mirrored));
        for (int x = 0; x < w; x++) {
            // Row h/2 read from left to right must equal the mirrored row read from right to left.
            assertEquals(original.getPixel(x, h / 2), mirrored.getPixel(w - 1 - x, h / 2));
        }
        canvas.getChildAt(FLIP_HORIZONTAL).performClick();
        assertTrue(original.sameAs(Steps.bitmap(image)));

        canvas.getChildAt(FLIP_VERTICAL).performClick();
        Bitmap upsideDown = Steps.bitmap(image);
        assertFalse(original.sameAs(upsideDown));
        for (int y = 0; y < h; y++) {
            // Column w/4 read from top to bottom must equal the flipped column read from bottom to
            // top.
            assertEquals(original.getPixel(w / 4, y), upsideDown.getPixel(w / 4, h - 1 - y));
        }
        canvas.getChildAt(FLIP_VERTICAL).performClick();
        assertTrue(original.sameAs(Steps.bitmap(image)));
    }

    @Test
    public void bringToFrontPutsThePanelAboveAnother() throws Exception {
        ComicCreationActivity activity = Steps.openCreationScreen();
        Steps.placeBubble(activity);
        Steps.placeBubble(activity);
        RelativeLayout canvas = CreationScreenTest.canvas(activity);
        View[] first = new View[8];
        for (int i = 0; i < 8; i++) {
            first[i] = canvas.getChildAt(i);
        }
        first[FRONT].performClick();
        // Still 16: bringing a panel to front moves views but neither adds nor removes any.
        assertEquals(16, canvas.getChildCount());
        for (int i = 0; i < 8; i++) {
            assertTrue(canvas.indexOfChild(first[i]) >= 8);
        }
        // The first panel's eight views move as one block above the second panel and keep their
        // order, with the image first and the front button last.
        assertSame(first[IMAGE], canvas.getChildAt(8));
        assertSame(first[FRONT], canvas.getChildAt(15));
    }

    @Test
    public void deleteRemovesThePanelOnlyAfterYes() throws Exception {
        ComicCreationActivity activity = Steps.openCreationScreen();
        Steps.placeBubble(activity);
        RelativeLayout canvas = CreationScreenTest.canvas(activity);
        View delete = canvas.getChildAt(DELETE);

        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Steps.idle();
        assertEquals(CreationScreenTest.PANEL_VIEWS, canvas.getChildCount());

        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle();
        // Yes removes the image and all seven controls, leaving the canvas empty.
        assertEquals(0, canvas.getChildCount());
    }
}
