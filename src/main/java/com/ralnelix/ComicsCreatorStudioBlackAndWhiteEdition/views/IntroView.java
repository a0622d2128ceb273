/*
 * Intro screen fragment: when its view is created, it inflates the intro layout and looks up the
 * background image and the new-comic button. It then wires the button to the click listener
 * supplied by the application-wide intro button handler. Callers can replace the background
 * picture later through setBackgroundBitmap.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.views;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.Application;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.R;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.actions.IntroButtonHandler;

public class IntroView extends Fragment {

    private ImageButton newComicButton;
    private ImageView backgroundImage;

    private void setupNewComicButton(){
        // The handler is fetched from the Application singleton rather than created here.
        IntroButtonHandler introButtonHandler = Application.getInstance().getIntroButtonHandler();
        this.newComicButton.setOnClickListener(introButtonHandler.getClickListener());
    }

    private void bindViews(View view){

        this.backgroundImage = view.findViewById(R.id.intro_backG);
        this.newComicButton = view.findViewById(R.id.button_new_comic);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.intro_view, container, false);

        this.bindViews(view);
        // Must come after bindViews, or newComicButton is still null when the listener is
        // attached.
        this.setupNewComicButton();

        return view;

    }

    /**
     * Only usable after onCreateView, since backgroundImage is null before binding.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {

        this.backgroundImage.setImageBitmap(bitmap);

    }

}
