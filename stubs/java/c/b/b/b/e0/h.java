// Stand-in for three library helpers that the shrinker merged under one name: picture fitting and
// storage path normalising and encoding.
package c.b.b.b.e0;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

public class h {
    /** Scales the picture to fit the box, keeping its ratio; smaller pictures are enlarged. */
    public static Bitmap a(Bitmap bitmap, int maxWidth, int maxHeight) {
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        int width = maxWidth;
        int height = maxHeight;
        if ((float) maxWidth / maxHeight > ratio) {
            width = (int) (maxHeight * ratio);
        } else {
            height = (int) (maxWidth / ratio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Collapses runs of '/' and drops leading and trailing ones. */
    public static String a(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    /** Percent-encodes each path segment, keeping the '/' between them. */
    public static String b(String path) {
        String[] segments = path.split("/", -1);
        for (int n = 0; n < segments.length; n++) {
            segments[n] = Uri.encode(segments[n]);
        }
        return TextUtils.join("/", segments);
    }
}
