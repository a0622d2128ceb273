/*
 * Test helper that drives the app the way a user would. It launches the app, follows each started
 * intent to the next activity, clicks views, and then runs pending main-looper work so the screens
 * catch up. Call openIntro before newComic. placeBubble depends on choose having opened the bubble
 * grid.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.activities.ComicCreationActivity;

/**
 * What a user does to reach and use the creation screen, from the app's start.
 */
class Steps {

    /** Starts the app and grants storage, which opens the intro screen. */
    static Activity openIntro() throws Exception {
        // The intro is whichever activity the launched activity started next.
        return StartTest.follow(shadowOf(StartTest.launch(true)).getNextStartedActivity());
    }

    /** Starts the app, grants storage and taps New comic on the intro screen. */
    static ComicCreationActivity openCreationScreen() throws Exception {
        return newComic(openIntro());
    }

    /** Taps New comic on the intro screen and follows it to the creation screen. */
    static ComicCreationActivity newComic(Activity intro) throws Exception {
        intro.findViewById(R.id.button_new_comic).performClick();
        // The click only records the intent on the intro's shadow, and follow builds the activity
        // from it. Idling then runs the work it queued.
        ComicCreationActivity activity = (ComicCreationActivity) StartTest.follow(shadowOf(intro).getNextStartedActivity());
        idle();
        return activity;
    }

    /** The options menu as the action bar shows it. */
    static Menu menu(ComicCreationActivity activity) {
        // The toolbar holds the menu the action bar inflated, so this is only non-null once the
        // activity is set up.
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    /** Taps a menu item. */
    static void choose(ComicCreationActivity activity, int itemId) {
        menu(activity).performIdentifierAction(itemId, 0);
        idle();
    }

    /** Opens the bubble grid and taps its first bubble. */
    static void placeBubble(ComicCreationActivity activity) {
        choose(activity, R.id.comic_creation_menu_add_comic_bubble);
        ((ViewGroup) activity.getBubbleRecyclerView().getChildAt(0)).getChildAt(0).performClick();
        idle();
    }

    /** The buttons of the open colour chooser. */
    static ViewGroup colourButtons(ComicCreationActivity activity) {
        // This walks a fixed nesting depth, so any change to the chooser's layout breaks this cast
        // chain.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) activity.getBackgroundColorView()).getChildAt(0)).getChildAt(0);
    }

    /** The picture that an image view shows. */
    static Bitmap bitmap(View image) {
        // This fails with a ClassCastException unless the view shows a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    static void idle() {
        // Runs every task already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
