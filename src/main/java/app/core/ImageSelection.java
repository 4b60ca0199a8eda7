package app.core;

import android.net.Uri;

/** The picture the user picked or shot; null until one is chosen. */
public class ImageSelection {
    public Uri imageUri;
}
