/*
 * Supplies one click listener for the intro screen that casts the application's current activity
 * to IntroActivity and starts comic creation, so it must only be attached while an IntroActivity
 * is the current activity.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.actions;

import android.view.View;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.Application;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.activities.IntroActivity;

public class IntroButtonHandler {

    private View.OnClickListener clickListener;

    public IntroButtonHandler() {
        clickListener = new IntroClickListener();
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    private class IntroClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ((IntroActivity) Application.getInstance().getCurrentActivity()).startComicCreation();
        }
    }

}
