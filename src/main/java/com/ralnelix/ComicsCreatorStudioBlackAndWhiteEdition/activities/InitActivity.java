/*
 * Checks for external storage read and write permission before showing the intro screen. From API
 * 23 on it requests both at runtime and waits for onRequestPermissionsResult, which opens
 * IntroActivity when both are granted and finishes this activity otherwise; on older versions
 * IntroActivity opens at once. The request code ties the request to the matching branch of the
 * result callback.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class InitActivity extends AppCompatActivity {

    /**
     * Must equal the literal case 1 in onRequestPermissionsResult, or a granted request never
     * opens the intro screen.
     */
    private final int requestCode = 1;
    private static final String TAG = InitActivity.class.getSimpleName();

    private void requestStoragePermissions()  {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)  {
            // The call returns at once; the user's answer arrives later in
            // onRequestPermissionsResult.
            this.requestPermissions(
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    requestCode
            );
        }
    }

    private Intent createIntroIntent()  {
        return new Intent(this,IntroActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Storage permissions are requested at runtime from API 23 on
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }   else    {
            startActivity(createIntroIntent());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant state is read afresh rather than from grantResults, so the check covers both
        // permissions even when the callback's arrays are empty.
        int readPermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
        );
        int writePermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
        switch (requestCode)    {
            case 1:
                if(readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED) {
                    startActivity(createIntroIntent());
                } else  {
                    finish();
                }
                break;
        }
    }
}
