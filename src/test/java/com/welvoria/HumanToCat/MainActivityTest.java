/*
 * Tests the main screen under Robolectric. Each test first calls startFresh, which opens a local
 * listener where the connectivity check connects, so the app is online until a test closes it. The
 * tests cover the banner and button at start, the permission request with both answers, and the
 * offline stop on this screen and on the matching screen.
 */
package com.welvoria.HumanToCat;

import static com.welvoria.HumanToCat.MatchWithDatabaseActivityTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Order matters: assertArrayEquals compares it with the requested array element by element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ServerSocket server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so the system properties later checks read already
        // point at this listener.
        server = MatchWithDatabaseActivityTest.startFresh();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void startShowsBannerAndChooseButton() {
        assertTrue(activity.findViewById(R.id.homebanner) instanceof AdView);
        assertTrue(activity.findViewById(R.id.btnChoose).isShown());
    }

    @Test
    public void chooseAsksPermissionsThenOpensMatchingOrExplains() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btnChoose).performClick();
        // The request comes only after the connectivity answer, which a background thread posts to
        // the main looper, so the test polls instead of asserting right after the click.
        await(() -> shadow.getLastRequestedPermission() != null);
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMISSIONS, shadow.getLastRequestedPermission().requestedPermissions);
        // Drops what was started so far, so the next assertion sees only what the grant starts.
        shadow.clearNextStartedActivities();

        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{granted, granted});
        assertEquals(MatchWithDatabaseActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        int denied = PackageManager.PERMISSION_DENIED;
        // Same request code with both denied: the permissions dialog appears instead of a new
        // screen.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{denied, denied});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_permissions_required_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An AlertDialog button click is delivered through a message on the main looper, so the
        // looper is drained before the settings intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.welvoria.HumanToCat", settings.getDataString());
    }

    @Test
    public void withoutConnectionBothButtonsStopAtTheToast() throws Exception {
        // With the listener closed the connect is refused, so the check answers offline.
        server.close();
        activity.findViewById(R.id.btnChoose).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        MatchWithDatabaseActivity match = MatchWithDatabaseActivityTest.picked(MatchWithDatabaseActivityTest.plain(400, 300));
        // Cleared so the await below can't be satisfied by the main screen's toast.
        ShadowToast.reset();
        match.findViewById(R.id.btnUpload).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        // The upload stops before the progress dialog is left showing.
        assertFalse(match.progressDialog.isShowing());
    }
}
