package com.miretra.d2walls;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * The host's part where Robolectric's own shadows cut a corner that the app relies on: each does
 * what Android does for an app that targets SDK 25. Named in robolectric.properties.
 */
public class HostShadows {

    /** A text toast carries its view, whose android.R.id.message shows the text. */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {

        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            TextView message = new TextView(context);
            message.setId(android.R.id.message);
            message.setText(text);
            toast.setView(message);
            return toast;
        }

        @Implementation
        protected static Toast makeText(Context context, int resId, int duration) {
            return makeText(context, context.getString(resId), duration);
        }
    }

    /** The wallpaper's pixels are stored when set, so the app may recycle its bitmap afterwards. */
    @Implements(WallpaperManager.class)
    public static class StoredWallpaper extends ShadowWallpaperManager {

        @Implementation
        @Override
        protected int setBitmap(Bitmap image, Rect visibleCropHint, boolean allowBackup, int which) {
            return super.setBitmap(image.copy(image.getConfig(), false), visibleCropHint, allowBackup, which);
        }
    }

    /** An image is decoded from what the content resolver reads, not made up. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodedMedia {

        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}
