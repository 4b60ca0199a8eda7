/*
 * Public fields hold the main screen's selected picture, both models, the storage helper and the
 * asset manager; none is assigned in this class. findNearestCat scans the whole cat database in
 * one pass and returns the closest name.
 */
package com.welvoria.HumanToCat.viewmodels;

import android.content.Context;
import android.content.res.AssetManager;

import app.core.FeatureExtractor;
import app.core.ImageSelection;
import app.core.ObjectDetector;
import app.core.StorageUploader;

import b.o.q;
import b.o.y;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public class MainActivityViewModel extends y {
    public Context context;
    public q<ImageSelection> selectedImage;
    public ObjectDetector objectDetector;
    public FeatureExtractor featureExtractor;
    public StorageUploader storageUploader;
    public AssetManager assetManager;

    /**
     * Returns the name of the cat in the database (assets/cats.db: for each cat its name, then its
     * 1280 floats) whose vector is nearest to the given one.
     */
    public String findNearestCat(float[] features, AssetManager assets) {
        String nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(assets.open("cats.db")))) {
            // One record per pass: a readUTF name (two-byte length, then modified UTF-8), then as
            // many floats as the query has; the file holds no count, so the loop ends on EOF.
            while (true) {
                String name;
                try {
                    name = in.readUTF();
                } catch (EOFException end) {
                    // An empty file returns null; a file cut mid-record throws EOFException from
                    // readFloat instead, wrapped below.
                    return nearest;
                }
                // Squared Euclidean distance, with no square root since it doesn't change the
                // order. Query (1, 2) against stored (2, 0): 1 + 4 = 5.
                double distance = 0;
                for (float feature : features) {
                    double difference = in.readFloat() - feature;
                    distance += difference * difference;
                }
                // Strict less-than keeps the first of equally near cats.
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = name;
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the cat database", e);
        }
    }
}
