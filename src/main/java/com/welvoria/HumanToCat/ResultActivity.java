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

        ImageView catView = findViewById(R.id.imgCat);
        ImageView humanView = findViewById(R.id.imgHuman);
        String catBitmap = getIntent().getStringExtra("cat_bitmap");
        byte[] humanBitmap = getIntent().getByteArrayExtra("human_bitmap");

        try {
            catView.setImageBitmap(c.b.b.b.e0.h.a(MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(catBitmap)), 1000, 1000));
        } catch (IOException e) {
            e.printStackTrace();
        }
        humanView.setImageBitmap(BitmapFactory.decodeByteArray(humanBitmap, 0, humanBitmap.length));

        // A tap opens the picture on its own screen.
        catView.setOnClickListener(v -> startActivity(new Intent(this, ImageActivity.class)
                .putExtra("type", "cat").putExtra("cat_bitmap", catBitmap)));
        humanView.setOnClickListener(v -> startActivity(new Intent(this, ImageActivity.class)
                .putExtra("type", "human").putExtra("human_bitmap", humanBitmap)));
    }
}
