/*
 * Start-up gate: collects the listed permissions that are not yet granted, asks for them in one
 * request, and opens MainActivity. It opens it at once when none is missing, or when the answer
 * comes back. On both paths this activity finishes itself, so back does not return to it.
 */
package main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import info.androidhive.slidingmenu.MainActivity;

import java.util.ArrayList;

/**
 * Asks at run time (Android 6+) for the dangerous permissions that the manifest declares, then
 * opens MainActivity, whatever the answer.
 */
public class CheckPermission extends Activity {

    static final String[] PERMISSIONS = {Manifest.permission.GET_ACCOUNTS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            openMain();
        } else {
            requestPermissions(missing.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results are ignored, so a denial still opens the main screen.
        openMain();
    }

    void openMain() {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
        finish();
    }
}
