/*
 * Asks the user for camera permission in a short-lived activity and reports the outcome to the
 * client. Show starts this activity from the host activity, and onStart makes the request. The
 * system reply in onRequestPermissionsResult, or a permission that is already granted, leads to
 * Quit. Quit calls OnCheckPermissionCamera with 0 for granted or 1 for refused, then finishes the
 * activity.
 */
package com.prinera.yovoplugin.extra;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.prinera.yovoplugin.core.DevInfo;

public class RequestPermissionView extends Activity {

    public static void         Show()
    {
        final Intent intent = new Intent(DevInfo._get()._activity(), RequestPermissionView.class);
        DevInfo._get()._activity().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Runs each time the activity starts, not only on first creation.
        RequestPermissionCamera();
    }

    /////////////////////////////////////////////
    // REQUEST CAMERA
    /////////////////////////////////////////////

    private void    RequestPermissionCamera()
    {
        // Runtime permissions exist from Android 6 (API 23); below that the camera permission is
        // granted at install, so 0 is reported at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if ( checkSelfPermission( Manifest.permission.CAMERA ) == PackageManager.PERMISSION_DENIED)
            {
                // This request code must match the case handled in onRequestPermissionsResult.
                this.requestPermissions( new String[] {Manifest.permission.CAMERA}, 0x90 );
            }
            else
            {
                Quit(0);
            }
        }
        else //Android version <6 PERMISSION_GRANTED the App is allowed to use camera
        {
            Quit(0);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        switch (requestCode)
        {
            case 0x90:
            {
                //After user interaction with allow or deny
                DevInfo._get()._activity().runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // An empty grantResults array, as when the request is interrupted, counts
                        // as refused.
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        {
                            Quit(0);
                            return;
                        }

                        Quit(1);
                    }
                });
                break;
            }

            default:
            {
                // Any other request code is reported as refused.
                Quit(1);
                break;
            }
        }
    }

    private void    Quit(final int response)
    {
        DevInfo._get()._activity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Without a registered client the result is dropped, but the activity still
                // finishes.
                if(DevInfo._get()._iOnClient() != null)
                    DevInfo._get()._iOnClient().OnCheckPermissionCamera(response);

                finish();
            }
        });
    }
}
