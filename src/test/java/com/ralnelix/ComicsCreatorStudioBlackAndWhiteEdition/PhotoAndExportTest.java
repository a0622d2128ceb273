/*
 * Covers adding a photo and exporting the canvas. pickPhoto answers the app's chooser with a PNG
 * that it writes to the cache. The shadow class makes MediaStore decode that file, so the placed
 * panel comes from real pixels. The tests then check the sketch size, its frame, the saved JPEG,
 * and the failure toast when a file blocks the export folder.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.activities.ComicCreationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoAndExportTest.DecodingMedia.class)
public class PhotoAndExportTest {

    /** Robolectric answers every MediaStore image with a blank one; this reads the picked file as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** Taps Add image and answers the chooser with a photo that the test makes, or cancels. */
    static void pickPhoto(ComicCreationActivity activity, boolean picked) throws Exception {
        Steps.choose(activity, R.id.comic_creation_menu_add_image);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The app asks with request code 1 and wraps a get-content request for any image in a
        // chooser, where it is found under EXTRA_INTENT.
        assertEquals(1, chooser.requestCode);
        Intent request = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        File photo = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The photo is 2000x1000 with its dark-to-light edge at x = 1000, so both the aspect
            // ratio and the edge can be checked after scaling.
            BitmapEffectsTest.twoToned(2000, 1000).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The same data intent is sent on cancel, and the test below expects nothing to be placed
        // then.
        shadowOf(activity).receiveResult(chooser.intent, picked ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                new Intent().setData(Uri.fromFile(photo)));
        Steps.idle();
    }

    @Test
    public void aPickedPhotoIsPlacedAsAFramedSketchAndACancelledPickIsNot() throws Exception {
        ComicCreationActivity activity = Steps.openCreationScreen();
        RelativeLayout canvas = CreationScreenTest.canvas(activity);
        pickPhoto(activity, false);
        assertEquals(0, canvas.getChildCount());

        pickPhoto(activity, true);
        assertEquals(CreationScreenTest.PANEL_VIEWS, canvas.getChildCount());
        ImageView image = (ImageView) canvas.getChildAt(0);
        Bitmap sketch = Steps.bitmap(image);
        int half = activity.getDisplaySize().x / 2;
        // The sketch is half the display width and keeps the photo's 2:1 shape, so its height is a
        // quarter of the display width.
        assertEquals(half, sketch.getWidth());
        assertEquals(half / 2, sketch.getHeight());
        // The last dark column before the middle, halfway down. This is the edge, so the pixel is
        // grey and dark.
        int pixel = sketch.getPixel(half / 2 - 1, half / 4);
        assertTrue(Color.red(pixel) == Color.blue(pixel) && Color.red(pixel) < 100);
        assertEquals(Color.BLACK, ((ColorDrawable) image.getBackground()).getColor());
        // A padding of 10 around the picture lets the black background show as a frame.
        assertEquals(10, image.getPaddingLeft());

        Steps.choose(activity, R.id.comic_creation_menu_choose_backg_color);
        Steps.colourButtons(activity).getChildAt(0).performClick();
        pickPhoto(activity, true);
        // Once the canvas is black, the next photo's frame is white. Its image view is the first
        // child after the first panel's eight views.
        assertEquals(Color.WHITE, ((ColorDrawable) canvas.getChildAt(CreationScreenTest.PANEL_VIEWS).getBackground()).getColor());
    }

    @Test
    public void exportWritesTheCanvasAsAJpegAndShowsTheControlsAgain() throws Exception {
        ComicCreationActivity activity = Steps.openCreationScreen();
        RelativeLayout canvas = CreationScreenTest.canvas(activity);
        Steps.placeBubble(activity);
        // Index 3 is the delete control, as in PanelControlsTest.
        View delete = canvas.getChildAt(3);
        // The colour view is left open, so the export has to close it.
        Steps.choose(activity, R.id.comic_creation_menu_choose_backg_color);

        Steps.choose(activity, R.id.comic_creation_menu_export);
        assertEquals(null, activity.getBackgroundColorView());
        assertEquals(activity.getString(R.string.comic_exported), ShadowToast.getTextOfLatestToast());
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The export is saved as the only file in the app's folder under the public DCIM
        // directory.
        File[] files = new File(dcim, "Comics Creator Studio").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("IMG \\d\\d \\d\\d \\d{4} \\d\\d \\d\\d \\d{5}\\.jpg"));
        Bitmap comic;
        try (FileInputStream in = new FileInputStream(files[0])) {
            comic = BitmapFactory.decodeStream(in);
        }
        assertNotNull(comic);
        assertEquals(canvas.getWidth(), comic.getWidth());
        assertEquals(canvas.getHeight(), comic.getHeight());
        // Samples the centre of where the delete control sits. A high green value there shows the
        // control was not drawn into the picture.
        int underDelete = comic.getPixel((int) delete.getX() + delete.getWidth() / 2, (int) delete.getY() + delete.getHeight() / 2);
        assertTrue(Color.green(underDelete) > 200);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getPath()));
        // After saving, every view, the controls included, is visible again.
        for (int i = 0; i < canvas.getChildCount(); i++) {
            assertEquals(View.VISIBLE, canvas.getChildAt(i).getVisibility());
        }
    }

    @Test
    public void anExportThatCannotBeWrittenSaysSo() throws Exception {
        ComicCreationActivity activity = Steps.openCreationScreen();
        // A file where the comics folder should be.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // createNewFile returning true confirms the path was free, so the export finds a plain
        // file where it expects a folder.
        assertTrue(new File(dcim, "Comics Creator Studio").createNewFile());
        Steps.choose(activity, R.id.comic_creation_menu_export);
        assertEquals(activity.getString(R.string.comic_not_exported), ShadowToast.getTextOfLatestToast());
    }
}
