/*
 * Checks the intro screen. New comic starts the creation screen. Back leaves only when pressed
 * twice within two seconds, and it does so by sending the home intent rather than finishing.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.activities.ComicCreationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void newComicOpensTheCreationScreen() throws Exception {
        Activity intro = Steps.openIntro();
        intro.findViewById(R.id.button_new_comic).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(ComicCreationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onlyASecondBackWithinTwoSecondsGoesHome() throws Exception {
        Activity intro = Steps.openIntro();
        intro.onBackPressed();
        assertEquals(intro.getString(R.string.back_to_exit), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(intro).getNextStartedActivity());

        // A real sleep just past the two-second window, so the next press counts as a first press
        // again.
        Thread.sleep(2100);
        intro.onBackPressed();
        assertNull(shadowOf(intro).getNextStartedActivity());

        // Pressed straight after the last one, this press falls inside the window and starts the
        // home screen, while the intro activity is left running.
        intro.onBackPressed();
        Intent home = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(!intro.isFinishing());
    }
}
