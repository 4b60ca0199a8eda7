/*
 * Start screen with a banner ad whose button, after a connectivity check, asks for camera and
 * storage permissions with request code 1. onRequestPermissionsResult opens
 * MatchWithDatabaseActivity only when both are granted, or offers the app's settings page when
 * every denial is permanent.
 */
package com.welvoria.HumanToCat;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import b.b.k.g;
import b.b.k.h;

import app.core.AdLoader;
import app.core.ConnectivityCheck;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public class MainActivity extends h {

    public AdView adView;
    public AdLoader adLoader;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            int denied = 0, granted = 0, alwaysDenied = 0;

            for (int i = 0; i < permissions.length; i++) {
                String perm = permissions[i];

                if (grantResults[i] != PackageManager.PERMISSION_DENIED) {
                    granted++;
                } else {
                    denied++;
                    boolean showRationale = false;
                    // Below API level M showRationale stays false, so every denial there counts as
                    // permanent. Example: camera granted and storage denied with no rationale
                    // gives granted 1, denied 1, alwaysDenied 1, which leads to the settings
                    // dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        showRationale = MainActivity.this.shouldShowRequestPermissionRationale(perm);
                    if (!showRationale)
                        alwaysDenied++;
                }
            }


            // 2 is the size of the requested array; one grant plus a denial that still allows a
            // rationale matches neither branch, so nothing happens.
            if (granted == 2) {
                Intent intent = new Intent(MainActivity.this, MatchWithDatabaseActivity.class);
                startActivity(intent);

            } else if (denied > 0 && alwaysDenied == denied) {


                // Reached when every denial is permanent and no rationale applies. An empty
                // result, which arrives when the request is interrupted, shows nothing, as does a
                // mix of permanent and rationale denials.
                g.a dialogBuilder = new c.b.b.b.v.b_2(this);
                AlertController.b_2 params = dialogBuilder.a;
                params.f = params.a.getText(R.string.dialog_permissions_required_title);
                params.h = params.a.getText(R.string.dialog_permissions_required_message);
                // Opens this app's details page in system settings in a new task, where the user
                // can grant the permissions by hand; the cancel choice gets a null listener.
                DialogInterface.OnClickListener settingsListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                };
                params.i = params.a.getText(R.string.go_to_settings);
                params.j = settingsListener;
                params.k = params.a.getText(R.string.cancel);
                params.l = null;
                dialogBuilder.a().show();
            }

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        setContentView(R.layout.activity_main);
        adView = findViewById(R.id.homebanner);
        adLoader = new AdLoader();
        adLoader.loadAds(MainActivity.this,adView,getString(R.string.interstitial_ad_unit));

        ExtendedFloatingActionButton fab = findViewById(R.id.btnChoose);

        fab
           .setOnClickListener(v -> {
                      new ConnectivityCheck(result -> {
                          if (result) {
                              // This two-entry array and code 1 are what
                              // onRequestPermissionsResult checks; its count of 2 grants matches
                              // the array's length.
                              b.i.d.a.a(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                          } else {
                              // Offline, no request is made, so the matching screen cannot be
                              // reached.
                              Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                          }

                      });


            });

    }
}
