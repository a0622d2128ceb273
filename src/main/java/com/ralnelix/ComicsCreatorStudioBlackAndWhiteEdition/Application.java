/*
 * Holds app-wide state for the screens. onCreate stores the single instance in a static field and
 * registers lifecycle callbacks that record each activity as it resumes. Other code can then reach
 * the front activity and the two action handlers through getInstance. The handlers are built once
 * with the application, and the getters always return those same objects.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition;

import android.app.Activity;
import android.os.Bundle;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.actions.ComicMenuHandler;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.actions.IntroButtonHandler;

/**
 * The application: it keeps the activity in front and the screens' action handlers.
 */
public class Application extends android.app.Application {

    /**
     * Null until onCreate runs. It is set there once and then read by getInstance from anywhere in
     * the process.
     */
    private static Application instance;

    private Activity currentActivity;
    private final ComicMenuHandler comicMenuHandler = new ComicMenuHandler();
    private final IntroButtonHandler introButtonHandler = new IntroButtonHandler();

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The activity in front is the one resumed last.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Null before any activity has resumed. After that it holds the last activity whose resume
     * reached the callback, until another one resumes.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public ComicMenuHandler getComicMenuHandler() {
        return comicMenuHandler;
    }

    public IntroButtonHandler getIntroButtonHandler() {
        return introButtonHandler;
    }
}
