/*
 * Shows one picture chosen by the intent's "type" extra and closes on tap. For "cat" it loads an
 * image from the URI string in "cat_bitmap" and fits it into 1000 by 1000. For "human" it decodes
 * the encoded image bytes in "human_bitmap" unchanged, and any other type leaves the view empty.
 */
package com.welvoria.HumanToCat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import b.b.k.h;

import java.io.IOException;

public class ImageActivity extends h {
    public ImageView imageView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);


        imageView =findViewById(R.id.imgView);
        String imageType=getIntent().getStringExtra("type");

        if ("cat".equals(imageType)) {

            String selectedImage = getIntent().getStringExtra("cat_bitmap");


            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(selectedImage));

                // Scale the picture down to fit 1000x1000, keeping its aspect ratio
                int maxWidth = 1000;
                int maxHeight = 1000;
                float ratio = (float) bitmap.getWidth() / bitmap.getHeight();

                int resultWidth;
                int resultHeight;

                // The box's ratio of 1.0 decides which side limits: 3000x4000 (ratio 0.75) becomes
                // 750x1000, 4000x3000 (ratio 1.333) becomes 1000x750, and a smaller image is
                // enlarged the same way.
                if ((float) maxWidth / maxHeight > ratio) {
                    resultHeight = maxHeight;
                    resultWidth = (int) (resultHeight * ratio);

                } else {
                    resultWidth = maxWidth;
                    resultHeight = (int) (resultWidth / ratio);
                }
                imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, resultWidth, resultHeight, true));
            } catch (IOException e) {
                // A failed load is only logged; the blank view still closes on tap.
                e.printStackTrace();
            }
        }





        if ("human".equals(imageType)) {
            byte[] byteArray = getIntent().getByteArrayExtra("human_bitmap");
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            imageView.setImageBitmap(bitmap);
        }


        imageView.setOnClickListener(v -> {
            this.finish();
        });

    }
}
