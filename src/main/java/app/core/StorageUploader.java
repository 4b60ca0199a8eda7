package app.core;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import b.o.q;

import c.b.c.p.d;
import c.b.c.p.k;

/**
 * Holds the storage's root reference and the outcome of a download. Status 0 is idle, 1 failed
 * and 2 downloaded.
 */
public class StorageUploader {
    public k storageReference = d.a().b();
    public q<Integer> status = new q<>();
    public q<Bitmap> resultBitmap = new q<>();

    public StorageUploader() {
        status.b(0);
    }

    public void onDownloadSuccess(byte[] bytes) {
        status.b(2);
        resultBitmap.b(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    public void onDownloadFailure(ProgressDialog dialog, Exception exception) {
        Log.e("StorageUploader", "Download failed", exception);
        dialog.dismiss();
        status.b(1);
    }
}
