/*
 * Shows the intro layout, fills its IntroView fragment with a background bitmap stretched to the
 * display size, and offers startComicCreation to open ComicCreationActivity. A back press shows a
 * toast and, when it follows the previous press within two seconds, sends the user to the home
 * screen.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.widget.Toast;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.R;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.views.IntroView;

public class IntroActivity extends AppCompatActivity {

    /**
     * Zero until the first back press, so that press is never within two seconds of it and only
     * shows the toast.
     */
    private long lastBackPressTime;
    public final static String TAG = IntroActivity.class.getSimpleName();


    private void setBackgroundImage()   {
        // The Runnable is run directly, so it executes at once on the calling thread, inside
        // onCreate.
        new Runnable()  {
            @Override
            public void run() {
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.intro_background_mono);
                // The bitmap takes the exact display size, so its aspect ratio follows the screen,
                // not the resource.
                background = Bitmap.createScaledBitmap(background, size.x, size.y, true);
                getIntroView().setBackgroundBitmap(background);
            }
        }.run();
    }

    private Intent createComicCreationIntent()   {
        return new Intent(this, ComicCreationActivity.class);
    }

    private IntroView getIntroView()   {
        // Needs the layout set in onCreate to hold an IntroView fragment with id intro_view.
        return (IntroView)getSupportFragmentManager().findFragmentById(R.id.intro_view);
    }

    public void startComicCreation()    {
        startActivity(createComicCreationIntent());
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(
                this,
                getResources().getString(R.string.back_to_exit),
                Toast.LENGTH_SHORT
        ).show();
        // A second press within two seconds sends the user to the home screen
        if(lastBackPressTime + 2000 > System.currentTimeMillis())   {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
        }
        // Stored after the check, so each press is compared with the one before: presses at 10000
        // ms and 11500 ms give 12000 > 11500 and go home. The activity itself is not finished.
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_activity);
        // Runs after setContentView because it looks up the fragment in that layout.
        setBackgroundImage();
    }
}
