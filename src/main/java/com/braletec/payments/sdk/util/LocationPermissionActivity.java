/*
 * Shows the system coarse-location permission dialog and forwards the answer to the static
 * permissionListener, which the location utility sets just before starting this activity. The
 * request is made only on a fresh create from Marshmallow on, so a recreated activity does not ask
 * twice. After the result, the choice not to ask again is saved and the activity finishes.
 */
package com.braletec.payments.sdk.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.braletec.payments.sdk.service.CPLog;

import java.io.Serializable;

public class LocationPermissionActivity extends AppCompatActivity {

    public static LocPermissionListener permissionListener;
    private final String logTag = "LOC";


    public interface LocPermissionListener extends Serializable {
        void locPermissionGranted(boolean permissionGranted);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CPLog.i(logTag, "onCreate of LocationPermissionActivity");
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_CODE = 1234;
            CPLog.i(logTag, "requesting location permission");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CPLog.i(logTag, "Request permission result");
        // Any answer to this request, including a cancelled dialog with empty grantResults, stores
        // false so the permission screen is not launched again. An empty result counts as denied,
        // and the activity finishes whatever the request code.
        if (requestCode == 1234) {

            ChasePayUtility.storeLocReqPermissionStatus(false, this);

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (permissionListener != null) {
                    permissionListener.locPermissionGranted(true);
                }
            } else {
                if (permissionListener != null) {
                    permissionListener.locPermissionGranted(false);
                }
            }
        }
        finish();
    }


}
