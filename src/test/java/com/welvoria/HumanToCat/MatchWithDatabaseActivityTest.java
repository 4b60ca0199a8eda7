/*
 * Drives the matching screen under Robolectric: the source dialog, gallery and camera results, and
 * uploads with and without a person in the picture. startFresh runs before each test and sets the
 * system properties read by the connectivity check and the cat download, so closing its listener
 * takes the app offline. The static helpers, shared with the other test classes, write pictures as
 * PNGs into the app cache and wait on the main looper, where background work posts its results.
 * Cat pictures are read from stubs/storage/cats relative to the working directory.
 */
package com.welvoria.HumanToCat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import app.store.AppStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MatchWithDatabaseActivityTest {
    private ServerSocket server;

    /** As in a new process: nothing picked yet; a listener where the connectivity check looks. */
    static ServerSocket startFresh() throws IOException {
        // Static state outlives one test within the same JVM, so it is reset by hand.
        AppStore.instance = null;
        // Port 0 lets the system pick a free port; the connectivity check then connects here, and
        // closing this socket makes it fail.
        ServerSocket server = new ServerSocket(0);
        System.setProperty("connectivity.port", String.valueOf(server.getLocalPort()));
        // Downloads resolve against this folder of files; the missing-picture test swaps in the
        // cache folder.
        System.setProperty("storage.url", new File("stubs/storage").toURI().toString());
        return server;
    }

    /** Runs the main thread until the condition holds, for at most about ten seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of a 10 ms sleep plus draining the looper; the final assert turns a
        // timeout into a failure instead of a silent pass.
        for (int n = 0; n < 1000 && !condition.getAsBoolean(); n++) {
            Thread.sleep(10);
            // Callbacks posted to the main looper run here; sleeping alone would never see them.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static Uri png(Bitmap picture, String name) throws IOException {
        // The caller's name is the file name, so equal names overwrite each other; plain names by
        // width only, so plain(400, 300) and plain(400, 500) share a file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static Uri plain(int width, int height) throws IOException {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Uniform grey, which the no-person test relies on the detector rejecting.
        picture.eraseColor(Color.GRAY);
        return png(picture, "plain" + width);
    }

    static Bitmap cat(String name) {
        // A file that is missing or can't be decoded gives null here, and personLike then throws
        // on copy.
        return BitmapFactory.decodeFile("stubs/storage/cats/" + name + ".jpg");
    }

    /** A cat's picture whose lower part shows a person to the detector: black band, white bottom. */
    static Uri personLike(String catName) throws IOException {
        Bitmap picture = cat(catName).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint();
        // Sized for a 200x200 cat: black, the default paint, across the full width from y 132 to
        // 164, then white from 164 to the bottom.
        canvas.drawRect(0, 132, 200, 164, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 164, 200, 200, paint);
        return png(picture, catName);
    }

    /**
     * Skips the source dialog by handing over a gallery result directly under its request code 71.
     */
    static MatchWithDatabaseActivity picked(Uri picture) throws InterruptedException {
        MatchWithDatabaseActivity activity = Robolectric.setupActivity(MatchWithDatabaseActivity.class);
        activity.onActivityResult(71, Activity.RESULT_OK, new Intent().setData(picture));
        // The preview is filled asynchronously, so the helper returns only once it shows a
        // picture.
        await(() -> activity.previewView.getDrawable() != null);
        return activity;
    }

    /** The size of the picture an image view shows, as "WxH". */
    static String shown(Activity activity, int id) {
        // Assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException.
        Bitmap picture = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
        return picture.getWidth() + "x" + picture.getHeight();
    }

    @Before
    public void setUp() throws Exception {
        server = startFresh();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void sourceDialogOffersCameraOnlyWithOneAndCancelClosesOnlyTheFirst() {
        MatchWithDatabaseActivity activity = Robolectric.setupActivity(MatchWithDatabaseActivity.class);
        // Cancelling the dialog shown at start finishes the screen.
        assertArrayEquals(new CharSequence[]{"Gallery"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // Set before the next setup, since the offered items depend on it when the screen starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        activity = Robolectric.setupActivity(MatchWithDatabaseActivity.class);
        assertArrayEquals(new CharSequence[]{"Camera", "Gallery"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        // Tapping the preview reopens the dialog; cancelling this one leaves the screen open.
        activity.previewView.performClick();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void galleryPictureShowsFittedInPreview() throws Exception {
        MatchWithDatabaseActivity activity = Robolectric.setupActivity(MatchWithDatabaseActivity.class);
        // With no camera feature, item 0 is Gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(71, chooser.requestCode);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(plain(2000, 1000)));
        await(() -> activity.previewView.getDrawable() != null);
        // 2000x1000 fitted to a 1000-pixel bound keeps the 2:1 ratio: 1000x500.
        assertEquals("1000x500", shown(activity, R.id.imgView));
    }

    @Test
    public void cameraShotIsTurnedUprightAndRewrittenAfterTheScreenIsRecreated() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registers a resolvable capture activity so item 0, Camera, can start it for a result.
        shadowOf(packageManager).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ActivityController<MatchWithDatabaseActivity> controller = Robolectric.buildActivity(MatchWithDatabaseActivity.class).setup();

        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(72, capture.requestCode);
        String path = controller.get().photoPath;
        assertEquals("content://com.example.HumanToCat.fileprovider" + path, capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        assertEquals("HumanToCat", new File(path).getParentFile().getName());
        // As when the screen turns or is reclaimed while the camera app is open.
        MatchWithDatabaseActivity activity = controller.recreate().get();

        // Written after recreation, at the path the recreated screen has to read, so the result is
        // only found if photoPath survives recreation.
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(path);
        // Rotate 90 turns the 200x100 shot upright into 100x200, shown fitted as 500x1000.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        activity.onActivityResult(72, Activity.RESULT_OK, null);
        await(() -> activity.previewView.getDrawable() != null);
        assertEquals("500x1000", shown(activity, R.id.imgView));
        // The file is rewritten upright: width 100, the former height.
        assertEquals(100, BitmapFactory.decodeFile(path).getWidth());
    }

    @Test
    public void resultOtherThanOkClosesTheScreen() {
        MatchWithDatabaseActivity activity = Robolectric.setupActivity(MatchWithDatabaseActivity.class);
        // Any result other than RESULT_OK finishes the screen; here a cancelled gallery pick.
        activity.onActivityResult(71, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uploadWithoutPersonSaysSoAndWaitsForNothing() throws Exception {
        MatchWithDatabaseActivity activity = picked(plain(400, 300));
        activity.findViewById(R.id.btnUpload).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.object_not_detected_try_different_photo), ShadowToast.getTextOfLatestToast());
        // The wait ends with the toast; no progress dialog is left open.
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void uploadOfPersonShowsTheNearestCatAfterTheInterstitial() throws Exception {
        for (String name : new String[]{"ginger", "snowy"}) {
            Uri picture = personLike(name);
            MatchWithDatabaseActivity activity = picked(picture);
            activity.findViewById(R.id.btnUpload).performClick();
            // peek leaves the intent in place, so getNextStartedActivity below still returns it.
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(activity.getString(R.string.matching_in_progress), shadowOf(activity.progressDialog).getTitle());
            // By the time the result screen starts, the match bytes are held on the activity and
            // the interstitial's state reads true.
            assertTrue(activity.tempResultByteArray != null && activity.adLoader.interstitialAd.a.e.X());

            Intent result = shadowOf(activity).getNextStartedActivity();
            assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
            // cat_bitmap carries the picked picture's URI string.
            assertEquals(picture.toString(), result.getStringExtra("cat_bitmap"));
            byte[] bytes = result.getByteArrayExtra("human_bitmap");
            Bitmap shown = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // One pixel at (100, 60), above the drawn band, must match the stored cat within 7 in
            // red and blue; with two differently coloured cats this shows the nearest one was
            // chosen.
            int want = cat(name).getPixel(100, 60);
            assertEquals(200, shown.getWidth());
            assertTrue(name, Math.abs(Color.red(want) - Color.red(shown.getPixel(100, 60))) < 8
                    && Math.abs(Color.blue(want) - Color.blue(shown.getPixel(100, 60))) < 8);
        }
    }

    @Test
    public void missingCatPictureEndsTheWaitWithFailure() throws Exception {
        // The cache folder holds no cats folder, so the cat download fails.
        System.setProperty("storage.url", RuntimeEnvironment.getApplication().getCacheDir().toURI().toString());
        MatchWithDatabaseActivity activity = picked(personLike("smoky"));
        activity.findViewById(R.id.btnUpload).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Matched exactly, trailing space included.
        assertEquals("Failed ", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
