/*
 * Builds the result screen from its intent: the picked picture is read through the media store
 * from the URI string, the matched picture is decoded from raw bytes, and a tap on either forwards
 * that same extra, with a type tag, to the full-view screen.
 */
package com.welvoria.HumanToCat;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import b.b.k.h;

import java.io.IOException;

/** Shows the picked picture ("cat_bitmap", a URI) above the matched cat ("human_bitmap", bytes). */
public class ResultActivity extends h {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        ImageView pickedView = findViewById(R.id.imgCat);
        ImageView matchView = findViewById(R.id.imgHuman);
        String pickedUri = getIntent().getStringExtra("cat_bitmap");
        byte[] matchBytes = getIntent().getByteArrayExtra("human_bitmap");

        // A picked picture that can't be read only logs its stack trace and leaves that view
        // unset; the match is still shown.
        try {
            pickedView.setImageBitmap(c.b.b.b.e0.h.a(MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(pickedUri)), 1000, 1000));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The human_bitmap extra must be present, or matchBytes.length throws a
        // NullPointerException.
        matchView.setImageBitmap(BitmapFactory.decodeByteArray(matchBytes, 0, matchBytes.length));

        // A tap opens the picture on its own screen.
        pickedView.setOnClickListener(v -> startActivity(new Intent(this, ImageActivity.class)
                .putExtra("type", "cat").putExtra("cat_bitmap", pickedUri)));
        matchView.setOnClickListener(v -> startActivity(new Intent(this, ImageActivity.class)
                .putExtra("type", "human").putExtra("human_bitmap", matchBytes)));
    }
}
