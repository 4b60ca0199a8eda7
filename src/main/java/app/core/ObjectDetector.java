/*
 * Reads a model file from the app's assets into memory and keeps, beside the interpreter built on
 * it, an input buffer and a pixel array sized for one 300x300 picture, all allocated once in the
 * constructor. loadModel is package-visible so the feature extractor loads its model the same way;
 * a missing or unreadable asset becomes an IllegalStateException naming it.
 */
package app.core;

import android.content.Context;

import d.a.a.c_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The person detector: a 300x300 picture in, one unsigned byte per channel. */
public class ObjectDetector {
    public c_2 interpreter;
    public ByteBuffer inputBuffer;
    public int[] pixels;

    public ObjectDetector(Context context) {
        interpreter = new c_2(loadModel(context, "detect.tflite"));
        // 270,000 bytes: 300*300 pixels times three channels at one byte each, where the feature
        // extractor uses four bytes a channel.
        inputBuffer = ByteBuffer.allocateDirect(300 * 300 * 3).order(ByteOrder.nativeOrder());
        pixels = new int[300 * 300];
    }

    /** Reads a model shipped in the assets. */
    static ByteBuffer loadModel(Context context, String asset) {
        try (InputStream in = context.getAssets().open(asset)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return ByteBuffer.wrap(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the model " + asset, e);
        }
    }
}
