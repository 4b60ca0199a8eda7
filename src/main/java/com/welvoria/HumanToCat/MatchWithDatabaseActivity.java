/*
 * Lets the user take or pick a photo, checks it with an on-device detector, turns it into a
 * feature vector, downloads the picture named by viewModel.findNearestCat and opens the result
 * screen. onCreate wires it all: the source dialog, the upload button pipeline, a view model kept
 * in the activity's store, and callbacks on the view model's selected image, upload status and
 * result bitmap. Camera and gallery picks come back through onActivityResult, which writes the
 * image URI into the ImageSelection the preview callback reads. A finished download may wait
 * behind an interstitial ad before showResult opens ResultActivity.
 */
package com.welvoria.HumanToCat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.core.AdLoader;
import app.core.ConnectivityCheck;
import app.core.FeatureExtractor;
import app.core.ImageSelection;
import app.core.ObjectDetector;
import app.core.StorageUploader;
import app.store.AppStore;

import b.b.k.h;
import b.b.k.r;
import b.o.a0;
import b.o.b0;
import b.o.d0;
import b.o.q;
import b.o.y;

import c.b.b.a.c.q.d_2;
import c.b.b.a.f.a.we2;
import c.b.c.p.c0;
import c.b.c.p.e0;
import c.b.c.p.f0;
import c.b.c.p.k;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.welvoria.HumanToCat.viewmodels.MainActivityViewModel;

import d.a.a.c_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MatchWithDatabaseActivity extends h {

    public ImageView previewView;
    public AdView adView;
    public ProgressDialog progressDialog;
    public MainActivityViewModel viewModel;
    public AdLoader adLoader;
    /**
     * Holds the JPEG bytes of a result when a loaded interstitial is taken first; the ad callback
     * set in onCreate reads it and opens the result. Stays null until such a result arrives.
     */
    public byte[] tempResultByteArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Called with exitIfCanceled true, so cancelling this first source dialog closes the
        // screen; the preview tap reopens it with false.
        showSourceDialog(true);
        super.onCreate(savedInstanceState);
        // A camera shot may return after the screen was recreated; its file path comes back here.
        if (savedInstanceState != null)
            photoPath = savedInstanceState.getString("photoPath");
        setContentView(R.layout.activity_match_with_database);


        previewView = findViewById(R.id.imgView);


        adView = findViewById(R.id.homebanner);

        adLoader = new AdLoader();
        adLoader.loadAds(MatchWithDatabaseActivity.this, adView, getString(R.string.interstitial_ad_unit));

        ExtendedFloatingActionButton floatingActionButton = findViewById(R.id.btnUpload);
        // The lambda runs on tap, after onCreate has finished, so viewModel and progressDialog,
        // assigned further down, are already set when it reads them.
        floatingActionButton.setOnClickListener(v -> new ConnectivityCheck(result -> {
            if (result) {
                // The preview must already hold a bitmap; the selection callback sets it once a
                // photo has been picked.
                Bitmap bitmap = ((BitmapDrawable) previewView.getDrawable()).getBitmap();

                // Run the object detector on a 300x300 copy of the picture
                ObjectDetector detector = viewModel.objectDetector;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                float detectorSize = 300;
                Matrix matrix = new Matrix();
                // Width and height are scaled separately, so the aspect ratio is not kept: a
                // 1000x750 preview is scaled by 0.3 and 0.4 to reach 300x300.
                matrix.postScale(detectorSize / width, detectorSize / height);
                Bitmap detectorBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
                ByteBuffer detectorInput = detector.inputBuffer;
                // Each pixel is an ARGB int; the shifts take red, green and blue as one byte each
                // and drop alpha, so the buffer takes 300 x 300 x 3 = 270000 bytes. rewind moves
                // writing back to the start, so a second tap overwrites the previous image instead
                // of overflowing the buffer.
                if (detectorInput != null) {
                    detectorInput.rewind();
                    detectorBitmap.getPixels(detector.pixels, 0, detectorBitmap.getWidth(), 0, 0, detectorBitmap.getWidth(), detectorBitmap.getHeight());
                    int pixel = 0;
                    // Pixels are read in row-major order.
                    for (int i = 0; i < detectorSize; i++) {
                        for (int j = 0; j < detectorSize; j++) {
                            int value = detector.pixels[pixel++];
                            detector.inputBuffer.put((byte) (value >> 16 & 0xff));
                            detector.inputBuffer.put((byte) (value >> 8 & 0xff));
                            detector.inputBuffer.put((byte) (value & 0xff));
                        }
                    }
                }
                // Outputs are keyed by index: 0 boxes for 10 detections of 4 values, 1 classes, 2
                // scores, 3 count. The loop below reads classes and scores from these same arrays
                // after the call, so they must be the objects placed in the map.
                HashMap<Integer, Object> detections = new HashMap<>();
                float[][][] boxes = new float[1][10][4];
                float[][] classes = new float[1][10];
                float[][] scores = new float[1][10];
                float[] count = new float[1];
                detections.put(0, boxes);
                detections.put(1, classes);
                detections.put(2, scores);
                detections.put(3, count);
                Object[] detectorInputs = {detector.inputBuffer};
                detector.interpreter.a(detectorInputs, detections);

                // A detection of class 0 with a score above 0.5 counts as found
                boolean humanDetected = false;
                for (int i = 0; i < 10; i++) {
                    // Only the first 10 slots are checked, the class must equal 0.0 exactly, and a
                    // score of exactly 0.5 does not count.
                    if (classes[0][i] == 0.0F && scores[0][i] > 0.5) {
                        humanDetected = true;
                        break;
                    }
                }

                if (humanDetected) {
                    // Non-cancelable, so it stays up until the status callback reports a failure
                    // or showResult dismisses it.
                    progressDialog.setTitle(getString(R.string.matching_in_progress));
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // Set before findNearestCat, which is handed this same field.
                    viewModel.assetManager = getAssets();

                    // Extract the feature vector from a 224x224 copy of the picture
                    FeatureExtractor extractor = viewModel.featureExtractor;
                    int extractorWidth = bitmap.getWidth();
                    int extractorHeight = bitmap.getHeight();
                    float extractorSize = 224;
                    Matrix extractorMatrix = new Matrix();
                    // Same separate scaling as for the detector, here to 224x224, so the aspect
                    // ratio is again not kept.
                    extractorMatrix.postScale(extractorSize / extractorWidth, extractorSize / extractorHeight);
                    Bitmap extractorBitmap = Bitmap.createBitmap(bitmap, 0, 0, extractorWidth, extractorHeight, extractorMatrix, false);
                    ByteBuffer extractorInput = extractor.inputBuffer;
                    // Each channel is mapped as (v - 128) / 128, so 0 becomes -1.0, 128 becomes
                    // 0.0 and 255 becomes 0.9921875; the buffer receives 224 x 224 x 3 = 150528
                    // floats, or 602112 bytes.
                    if (extractorInput != null) {
                        extractorInput.rewind();
                        extractorBitmap.getPixels(extractor.pixels, 0, extractorBitmap.getWidth(), 0, 0, extractorBitmap.getWidth(), extractorBitmap.getHeight());
                        int pixel = 0;
                        for (int i = 0; i < extractorSize; i++) {
                            for (int j = 0; j < extractorSize; j++) {
                                int value = extractor.pixels[pixel++];
                                extractor.inputBuffer.putFloat(((value >> 16 & 0xff) - 128) / 128.0F);
                                extractor.inputBuffer.putFloat(((value >> 8 & 0xff) - 128) / 128.0F);
                                extractor.inputBuffer.putFloat(((value & 0xff) - 128) / 128.0F);
                            }
                        }
                    }
                    // One 1280-value vector per image. findNearestCat turns it into the
                    // name used as the file name.
                    float[][] features = new float[1][1280];
                    // features is registered as output 0 and read right after the call, so it must
                    // be the same array placed in featureOutputs.
                    c_2 interpreter = extractor.interpreter;
                    Object[] extractorInputs = {extractor.inputBuffer};
                    HashMap<Integer, Object> featureOutputs = new HashMap<>();
                    featureOutputs.put(0, features);
                    interpreter.a(extractorInputs, featureOutputs);
                    String catName = viewModel.findNearestCat(features[0], viewModel.assetManager);

                    // Download the matching cat picture (at most 1 MB)
                    StorageUploader uploader = viewModel.storageUploader;
                    k storageReference = uploader.storageReference;
                    // A name "x" is fetched from cats/x.jpg; the path goes through two helpers and
                    // is then appended as an already encoded path to the reference's URI, giving a
                    // new reference that shares the parent's second field.
                    String childPath = "cats/" + catName + ".jpg";
                    r.a(!TextUtils.isEmpty(childPath), "childName cannot be null or empty");
                    String normalizedPath = c.b.b.b.e0.h.a(childPath);
                    Uri childUri = storageReference.b_4.buildUpon().appendEncodedPath(c.b.b.b.e0.h.b(normalizedPath)).build();
                    k childReference = new k(childUri, storageReference.c_4);
                    c.b.b.a.j.i<byte[]> completionSource = new c.b.b.a.j.i<>();
                    f0 downloadTask = new f0(childReference);
                    // 1048576 is 1024 x 1024 bytes.
                    c.b.c.p.j streamProcessor = new c.b.c.p.j(childReference, 1048576L, completionSource);
                    r.b(streamProcessor);
                    // Order matters here: the processor goes into downloadTask.p only while that
                    // field is still unset, both handlers are passed on next, and the runnable is
                    // queued only when downloadTask.a(2, false) returns true.
                    r.b(downloadTask.p == null);
                    downloadTask.p = streamProcessor;
                    c.b.c.p.i successHandler = new c.b.c.p.i(childReference, completionSource);
                    r.b(successHandler);
                    downloadTask.b_4.a(null, null, successHandler);
                    c.b.c.p.h failureHandler = new c.b.c.p.h(childReference, completionSource);
                    r.b(failureHandler);
                    downloadTask.c_4.a(null, null, failureHandler);
                    if (downloadTask.a(2, false)) {
                        Runnable runnable = () -> c0.a(downloadTask);
                        e0.g.execute(runnable);
                    }
                    c.b.b.a.j.e0<byte[]> task = completionSource.a;
                    // Both listeners are registered on the task of completionSource, the same
                    // object the success and failure handlers above were built with; the failure
                    // path also receives progressDialog.
                    c.b.b.a.j.f<byte[]> successListener = bytes -> uploader.onDownloadSuccess(bytes);
                    task.a(c.b.b.a.j.j.a, successListener);
                    c.b.b.a.j.e failureListener = exception -> uploader.onDownloadFailure(progressDialog, exception);
                    task.a(c.b.b.a.j.j.a, failureListener);
                } else {
                    // With no qualifying detection nothing is downloaded and the progress dialog
                    // is never shown.
                    Toast.makeText(this, R.string.object_not_detected_try_different_photo, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            }
        }));
        progressDialog = new ProgressDialog(this);

        // Get the view model from the store, creating it through the factory when missing
        b.o.e0 viewModelStore = f();
        // The key built below is the same on every onCreate, so a later lookup in the same store
        // finds the earlier model, and its detector, extractor and uploader are reused instead of
        // rebuilt.
        a0 factory = d();
        String canonicalName = MainActivityViewModel.class.getCanonicalName();
        // getCanonicalName returns null for local and anonymous classes, which are the cases
        // rejected here.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        y storedModel = viewModelStore.a.get(key);
        if (MainActivityViewModel.class.isInstance(storedModel)) {
            if (factory instanceof d0) {
                ((d0) factory).a(storedModel);
            }
        } else {
            // A factory of type b0 gets the key as well as the class. A value under the key that
            // was not a MainActivityViewModel is replaced, and the replaced object gets its b()
            // call.
            storedModel = factory instanceof b0 ? ((b0) factory).a(key, MainActivityViewModel.class) : factory.a(MainActivityViewModel.class);
            y previousModel = viewModelStore.a.put(key, storedModel);
            if (previousModel != null) {
                previousModel.b();
            }
        }
        viewModel = (MainActivityViewModel) storedModel;

        viewModel.context = this;
        // selectedImage serves as the first-run marker: everything below runs once per view model,
        // so the detector, extractor and uploader are constructed only for a fresh view model.
        if (viewModel.selectedImage == null) {
            // AppStore.instance is created lazily and held statically, so the selection it wraps
            // outlives any single view model.
            if (AppStore.instance == null) {
                AppStore.instance = new AppStore();
            }
            AppStore store = AppStore.instance;
            q<ImageSelection> selectionData = new q<>();
            selectionData.b(store.selection);
            viewModel.selectedImage = selectionData;
            viewModel.objectDetector = new ObjectDetector(viewModel.context);
            viewModel.featureExtractor = new FeatureExtractor(viewModel.context);
            viewModel.storageUploader = new StorageUploader();
        }


        // The callback loads the picked image through the content resolver and passes it with 1000
        // and 1000 to a helper before showing it. A selection without imageUri leaves the preview
        // as it was, and a failed load is only logged.
        viewModel.selectedImage.a(this, selection -> {
            if (selection.imageUri != null) {
                try {
                    Bitmap bitmap = c.b.b.b.e0.h.a(MediaStore.Images.Media.getBitmap(getContentResolver(), selection.imageUri), 1000, 1000);

                    previewView.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        viewModel.storageUploader.status.a(this, status -> {
            // Status 0 does nothing, 1 ends the wait with a failure toast, 2 only changes the
            // dialog message; other values are ignored.
            if (status.intValue() == 0) {
            } else if (status.intValue() == 1) {
                progressDialog.dismiss();
                Toast.makeText(this, "Failed ", Toast.LENGTH_SHORT).show();

            } else if (status.intValue() == 2) {
                progressDialog.setMessage("Please wait... ");
            }
        });

        viewModel.storageUploader.resultBitmap.a(this, result -> {
            // Show the interstitial first when it is loaded
            we2 adManager = adLoader.interstitialAd.a;
            // adLoaded stays false when the check throws, so a RemoteException falls back to
            // showing the result at once.
            boolean adLoaded = false;
            try {
                if (adManager.e != null) {
                    adLoaded = adManager.e.X();
                }
            } catch (RemoteException e) {
                d_2.e("#008 Must be called on the main UI thread.", e);
            }
            // When the ad is taken first, the bytes wait in tempResultByteArray and are opened by
            // the callback registered just below; otherwise they go straight to showResult. Both
            // paths encode at JPEG quality 100.
            if (adLoaded) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                result.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                tempResultByteArray = baos.toByteArray();
                adLoader.interstitialAd.a();
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                result.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                showResult(baos.toByteArray());
            }
        });


        // This callback is the only place that opens a stashed result: it first passes a newly
        // built request to interstitialAd.a, then calls showResult only if bytes were stored.
        adLoader.interstitialAd.a(new c.b.b.a.a.b_2() {
            @Override
            public void a() {

                adLoader.interstitialAd.a(new c.b.b.a.a.d_2.a().a());
                if (tempResultByteArray != null)
                    showResult(tempResultByteArray);
            }
        });

        // Reopens the source dialog with false, so cancelling it keeps the current photo and the
        // screen.
        previewView.setOnClickListener(v -> {
            showSourceDialog(false);
        });


    }

    @Override
    public void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is closed
        // before super.onDestroy.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; photoPath may still be null here when no camera shot
        // was started.
        outState.putString("photoPath", photoPath);
    }

    /**
     * ImageActivity reads the same keys: "human_bitmap" as encoded bytes and "cat_bitmap" as a URI
     * string. Here the bytes are the encoded result bitmap and the URI is the user's selected
     * photo. The dialog is dismissed here on both the direct and the ad-delayed path.
     */
    public final void showResult(byte[] byteArray) {
        Intent intent = new Intent(MatchWithDatabaseActivity.this, ResultActivity.class);
        intent.putExtra("human_bitmap", byteArray);
        intent.putExtra("cat_bitmap", viewModel.selectedImage.a().imageUri.toString());
        progressDialog.dismiss();
        startActivity(intent);
    }

    public final void showSourceDialog(boolean exitIfCanceled) {
        // Without any camera the list holds only the gallery entry, which is why the click handler
        // compares item text instead of using the index: index 0 means camera in one list and
        // gallery in the other.
        CharSequence[] items = new CharSequence[]{getString(R.string.camera), getString(R.string.gallery)};
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Log.d("CAMERA", "True");
        } else {
            Log.d("CAMERA", "False");
            items = new CharSequence[]{getString(R.string.gallery)};
        }
        final CharSequence[] finalItems = items;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_action);
        builder.setItems(finalItems, (dialog, item) -> {


            if (finalItems[item].equals(getString(R.string.camera))) {


                // Request code 72 marks a camera shot in onActivityResult.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Ensure that there's a camera activity to handle the intent

                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go

                    File photoFile = null;

                    try {

                        // createImageFile also stores photoPath, which onActivityResult needs to
                        // find the shot. If no camera app resolves or the file cannot be made,
                        // choosing the camera does nothing.
                        photoFile = createImageFile();

                        Log.d("FILEOK", photoFile.getAbsolutePath());

                    } catch (IOException ex) {

                        Log.d("FILEERROR", "File cannot be created");

                    }

                    // Continue only if the File was successfully created

                    if (photoFile != null) {

                        Uri photoURI = FileProvider.a(this, "com.example.HumanToCat.fileprovider").a(photoFile);

                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,

                                photoURI);

                        // The camera writes to photoURI itself, so onActivityResult reads the
                        // image from photoPath rather than from the returned intent.
                        startActivityForResult(takePictureIntent, 72);

                    }

                }
            }

            if (finalItems[item].equals(getString(R.string.gallery))) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                // Request code 71 routes the picked document's URI to the gallery branch of
                // onActivityResult.
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 71);
            }
        });

        AlertDialog alert = builder.create();
        // Back press or a tap outside counts as a cancel; picking an item does not.
        alert.setOnCancelListener(dialogInterface -> {
            if (exitIfCanceled) {
                finish();
            }
        });
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as leaving the camera or the picker, closes the
        // whole screen, even when the dialog was reopened from the preview.
        if (resultCode == RESULT_OK) {

            // A gallery result without data or a URI is dropped silently, and the screen stays
            // open.
            if ((requestCode == 71) && (data != null)
                    && (data.getData() != null)) {

                Uri imageUri = data.getData();
                ImageSelection selection = viewModel.selectedImage.a();
                selection.imageUri = imageUri;
                viewModel.selectedImage.a(selection);


            } else if (requestCode == 72) {


                // The file must still exist; if nothing was written there, the result is ignored
                // and the previous selection stays.
                File imgFile = new File(photoPath);
                if (imgFile.exists()) {
                    Bitmap myBitmap;
                    try {
                        myBitmap = BitmapFactory.decodeFile(photoPath);
                        ExifInterface exif = new ExifInterface(photoPath);
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        Matrix matrix = new Matrix();
                        int angle = 0;
                        // Only the three plain rotations are handled; mirrored or unknown
                        // orientations keep angle 0 and the picture as decoded.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                angle = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                angle = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                angle = 270;
                                break;
                        }
                        matrix.postRotate(angle);
                        myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(),
                                matrix, true);

                        // The upright image overwrites the original file at JPEG quality 100, so
                        // the stored pixels already face the right way.
                        try (FileOutputStream out = new FileOutputStream(photoPath)) {
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        // The media-scan broadcast asks the system to index the new file so it
                        // appears in galleries.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(new File(photoPath));
                        mediaScanIntent.setData(contentUri);
                        this.sendBroadcast(mediaScanIntent);

                        // Camera shots are stored as a file URI, while gallery picks keep their
                        // content URI; the selection callback reads both through the content
                        // resolver.
                        Uri uri = Uri.parse("file://" + photoPath);

                        ImageSelection selection = viewModel.selectedImage.a();
                        selection.imageUri = uri;
                        viewModel.selectedImage.a(selection);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Null until createImageFile runs or a saved value is restored.
     */
    public String photoPath;

    /**
     * Names the file from the current time to the second, as JPEG_ plus yyyyMMdd_HHmmss plus
     * _.jpg, inside an album folder under the public Pictures directory. Two shots in the same
     * second get the same path. The absolute path is stored in photoPath before returning, which
     * onActivityResult depends on.
     */
    public final File createImageFile() throws IOException {

        // Create an image file name

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String imageFileName = "JPEG_" + timeStamp + "_";
        String path = getString(R.string.gallery_album);

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), path);

        dir.mkdirs();

        File image = new File(dir, imageFileName + ".jpg");

        photoPath = image.getAbsolutePath();

        return image;
    }


}
