/*
 * Checks both picture screens under Robolectric with hand-built intents: the result screen shows
 * the picked and matched pictures and forwards each on a tap, and the full-view screen shows
 * either kind and closes on a tap. Picked pictures are PNG files written by plain; matched ones
 * are the raw bytes of a cat JPEG from the stubs folder.
 */
package com.welvoria.HumanToCat;

import static com.welvoria.HumanToCat.MatchWithDatabaseActivityTest.plain;
import static com.welvoria.HumanToCat.MatchWithDatabaseActivityTest.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Test
    public void resultShowsBothPicturesAndEachTapOpensItsImage() throws Exception {
        String picked = plain(2000, 1000).toString();
        // Raw file bytes, passed unchanged, so the forwarded extra can be compared byte for byte.
        byte[] cat = Files.readAllBytes(Paths.get("stubs/storage/cats/ginger.jpg"));
        Intent intent = new Intent().putExtra("cat_bitmap", picked).putExtra("human_bitmap", cat);
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // The 2000x1000 pick is shown fitted as 1000x500, while the 200x200 cat JPEG keeps its own
        // size.
        assertEquals("1000x500", shown(activity, R.id.imgCat));
        assertEquals("200x200", shown(activity, R.id.imgHuman));

        activity.findViewById(R.id.imgCat).performClick();
        // getNextStartedActivity removes what it returns, so the second read below sees only the
        // second tap.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("cat", opened.getStringExtra("type"));
        assertEquals(picked, opened.getStringExtra("cat_bitmap"));
        activity.findViewById(R.id.imgHuman).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("human", opened.getStringExtra("type"));
        assertArrayEquals(cat, opened.getByteArrayExtra("human_bitmap"));
    }

    @Test
    public void imageShowsTheFittedPictureOrTheBytesAndATapCloses() throws Exception {
        Intent intent = new Intent().putExtra("type", "cat").putExtra("cat_bitmap", plain(2000, 1000).toString());
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        // type cat reads the URI and shows it fitted exactly as the result screen does.
        assertEquals("1000x500", shown(activity, R.id.imgView));

        byte[] cat = Files.readAllBytes(Paths.get("stubs/storage/cats/snowy.jpg"));
        intent = new Intent().putExtra("type", "human").putExtra("human_bitmap", cat);
        activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        // type human decodes the bytes at their own size.
        assertEquals("200x200", shown(activity, R.id.imgView));
        activity.imageView.performClick();
        assertTrue(activity.isFinishing());
    }
}
