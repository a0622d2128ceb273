/*
 * Drives the comic creation screen from its first opening with Robolectric. It covers the menu
 * hint dialog and its stored opt-out, the bubble grid, text entry with fonts, background colours,
 * the rate item and the back key. The helpers here are reused by the panel and photo tests. Each
 * overlay hides every menu item while it is open and shows them all once it closes, and
 * assertMenuVisible checks this item by item.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.activities.ComicCreationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The creation screen's hint, menu and back key, each from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationScreenTest {

    /** An image and its seven controls. */
    static final int PANEL_VIEWS = 8;

    /**
     * Passes only when every item matches, so a single item left in the other state fails.
     */
    static void assertMenuVisible(ComicCreationActivity activity, boolean visible) {
        Menu menu = Steps.menu(activity);
        for (int i = 0; i < menu.size(); i++) {
            assertEquals(visible, menu.getItem(i).isVisible());
        }
    }

    /**
     * The layout that receives placed panels. Its child count grows by PANEL_VIEWS for each panel.
     */
    static RelativeLayout canvas(ComicCreationActivity activity) {
        return activity.getComicCreationView().getRelativeLayout();
    }

    @Test
    public void menuHintStaysAwayOnlyOnceTickedAndConfirmed() throws Exception {
        ComicCreationActivity activity = Steps.openCreationScreen();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        // Confirming without ticking the box leaves the hint to show again on the next opening.
        hint.findViewById(R.id.ok_button_menu_hint).performClick();
        assertFalse(hint.isShowing());

        Steps.openCreationScreen();
        hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.findViewById(R.id.check_box_menu_hint).performClick();
        hint.findViewById(R.id.ok_button_menu_hint).performClick();
        // The stored flag defaults to true when it is absent, so only the ticked confirm writes
        // false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SHOWHINTUSEMENU", true));

        Steps.openCreationScreen();
        // No new dialog was created: the latest one is still the hint confirmed above.
        assertSame(hint, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTappedBubbleIsPlacedAndTheGridCloses() throws Exception {
        ComicCreationActivity activity = Steps.openCreationScreen();
        Steps.choose(activity, R.id.comic_creation_menu_add_comic_bubble);
        RecyclerView grid = activity.getBubbleRecyclerView();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(26, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The whole menu stays hidden while the grid is open, so no other action can start on top
        // of it.
        assertMenuVisible(activity, false);

        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(PANEL_VIEWS, canvas(activity).getChildCount());
        assertEquals(View.GONE, grid.getVisibility());
        assertMenuVisible(activity, true);
    }

    /** Types the text, taps the font buttons in order and confirms; returns the placed image or null. */
    static Bitmap placeText(ComicCreationActivity activity, String text, int... fonts) {
        // Counted before opening the text entry, so a placed panel shows up as exactly PANEL_VIEWS
        // more children.
        int before = canvas(activity).getChildCount();
        Steps.choose(activity, R.id.comic_creation_menu_add_text);
        assertMenuVisible(activity, false);
        ((EditText) activity.findViewById(R.id.edit_text_add_text)).setText(text);
        ViewGroup fontButtons = activity.findViewById(R.id.grid_layout_add_text);
        for (int font : fonts) {
            // The taps go in the given order, so the last one decides the font, which the 2-then-0
            // case below relies on.
            fontButtons.getChildAt(font).performClick();
        }
        activity.findViewById(R.id.confirm_button_text).performClick();
        // The entry field is removed from the window, not just hidden, so findViewById finds
        // nothing.
        assertNull(activity.findViewById(R.id.edit_text_add_text));
        assertMenuVisible(activity, true);
        // An unchanged count means nothing was placed, as happens for blank text.
        if (canvas(activity).getChildCount() == before) {
            return null;
        }
        assertEquals(before + PANEL_VIEWS, canvas(activity).getChildCount());
        // The new panel's image is its first view, at index before.
        return Steps.bitmap(canvas(activity).getChildAt(before));
    }

    @Test
    public void typedTextIsPlacedInTheChosenFontAndBlankTextIsNot() throws Exception {
        ComicCreationActivity activity = Steps.openCreationScreen();
        Bitmap plain = placeText(activity, "Hello");
        Bitmap mono = placeText(activity, "Hello", 2);
        // Button 0 gives the default font: picking 2 and then 0 draws the same pixels as making no
        // pick at all.
        Bitmap backToDefault = placeText(activity, "Hello", 2, 0);
        assertFalse(plain.sameAs(mono));
        assertTrue(plain.sameAs(backToDefault));
        // Text made only of spaces still confirms but places no panel.
        assertNull(placeText(activity, "   "));
    }

    @Test
    public void aTappedColourBecomesTheCanvasBackground() throws Exception {
        ComicCreationActivity activity = Steps.openCreationScreen();
        Steps.choose(activity, R.id.comic_creation_menu_choose_backg_color);
        assertMenuVisible(activity, false);
        Steps.colourButtons(activity).getChildAt(0).performClick();
        assertEquals(Color.BLACK, ((ColorDrawable) canvas(activity).getBackground()).getColor());
        assertNull(activity.getBackgroundColorView());
        assertMenuVisible(activity, true);
    }

    @Test
    public void rateAppOpensTheStorePage() throws Exception {
        ComicCreationActivity activity = Steps.openCreationScreen();
        Steps.choose(activity, R.id.comic_creation_menu_rate_app);
        // The rate item starts a view intent for the app's store page rather than an in-app
        // screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.comicscreator"), intent.getData());
    }

    @Test
    public void backClosesTheOpenOverlayElseAsksBeforeLeaving() throws Exception {
        ComicCreationActivity activity = Steps.openCreationScreen();
        Steps.choose(activity, R.id.comic_creation_menu_add_comic_bubble);
        // Back first closes whichever overlay is open, without leaving the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.getBubbleRecyclerView().getVisibility());
        assertMenuVisible(activity, true);

        Steps.choose(activity, R.id.comic_creation_menu_choose_backg_color);
        activity.onBackPressed();
        assertNull(activity.getBackgroundColorView());
        assertMenuVisible(activity, true);

        Steps.choose(activity, R.id.comic_creation_menu_add_text);
        activity.onBackPressed();
        assertNull(activity.findViewById(R.id.edit_text_add_text));
        assertMenuVisible(activity, true);

        // With no overlay open, back asks first instead of finishing.
        activity.onBackPressed();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.creation_back_pressed),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        // The negative answer dismisses the warning and keeps the screen; only the positive answer
        // finishes it.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Steps.idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle();
        assertTrue(activity.isFinishing());
    }
}
