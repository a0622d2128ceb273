/*
 * Starts the app from the launcher intent that the package manager gives for it. It answers the
 * storage permission request made by the first activity, then checks what comes next: the intro
 * screen when the request is granted, or finishing with nothing started when it is denied. launch
 * returns the first activity once its request is answered. follow builds any activity that an
 * intent names.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.activities.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone does: the launcher activity that the manifest names, the storage
 * request answered, and the screen that follows. The granted case writes a picture of the intro
 * screen to target/intro-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** Launches the manifest's launcher activity and answers its storage request. */
    static Activity launch(boolean granted) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so the test follows whatever activity the
        // manifest names.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity init = follow(launcher);
        ShadowActivity.PermissionsRequest request = shadowOf(init).getLastRequestedPermission();
        // The request itself starts the system's permission screen, which answers below.
        shadowOf(init).getNextStartedActivity();
        // The same answer goes both to the shadow application's permission state and to the
        // activity's callback, so a later permission check agrees with the callback.
        int answer = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (granted) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
        }
        // The result array has two entries, both set to the one answer.
        init.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer, answer});
        return init;
    }

    /** Starts the activity that the intent names, as the system would. */
    static Activity follow(Intent intent) throws Exception {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void grantedStorageOpensTheIntroScreen() throws Exception {
        Activity init = launch(true);
        // The permission screen's intent was consumed in launch, so the next started activity is
        // the one the first activity opens after a grant.
        Activity intro = follow(shadowOf(init).getNextStartedActivity());
        assertTrue(intro instanceof IntroActivity);

        View screen = intro.getWindow().getDecorView();
        // Draws the decor view into a bitmap of its laid-out size, which is then saved as a PNG.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/intro-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Intro screen written to " + file.getAbsolutePath());
    }

    @Test
    public void deniedStorageClosesInitActivity() throws Exception {
        Activity init = launch(false);
        assertTrue(init.isFinishing());
        assertEquals(null, shadowOf(init).getNextStartedActivity());
    }
}
