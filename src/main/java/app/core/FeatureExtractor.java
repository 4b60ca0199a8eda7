package app.core;

import android.content.Context;

import d.a.a.c_2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The feature extractor: a 224x224 picture in, three floats a pixel; a 1280-value vector out. */
public class FeatureExtractor {
    public c_2 interpreter;
    public ByteBuffer inputBuffer;
    public int[] pixels;

    public FeatureExtractor(Context context) {
        interpreter = new c_2(ObjectDetector.loadModel(context, "feature_extractor.tflite"));
        inputBuffer = ByteBuffer.allocateDirect(224 * 224 * 3 * 4).order(ByteOrder.nativeOrder());
        pixels = new int[224 * 224];
    }
}
