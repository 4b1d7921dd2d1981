/*
 * Loads profile pictures into ImageViews through the base image loader. Each picture is a built-in
 * clip-art resource, an image file on disk, or a plain color. When a request carries a non-zero
 * color, getBitmap paints the loaded bitmap over a solid background of that color, so transparent
 * areas show the profile color. A shared instance is created lazily; the public constructor makes
 * separate instances with the same cache sizing.
 */
package com.sec.android.app.torverel.parentalcontrol.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import com.sec.android.app.torverel.common.keybox.ResourceBox;
import com.sec.android.app.torverel.common.utils.ImageLoader;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ProfileImageLoader extends ImageLoader {
    private static final String TAG = ProfileImageLoader.class.getSimpleName();

    public ProfileImageLoader() {
        this(calculateCacheSize(0.1f));
    }

    private ProfileImageLoader(int maxMemoryCacheSize) {
        super(maxMemoryCacheSize);
    }

    public static ProfileImageLoader getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size: the color fills it, then the input is drawn
     * on top. The input is recycled, so callers must not use it afterwards. On any error both
     * bitmaps are discarded and null is returned.
     */
    private Bitmap getColoredBitmap(Bitmap bitmap, @ColorInt int color) {
        Bitmap result = null;
        Paint paint = new Paint();

        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.save();
            // Full alpha draws both layers without added transparency.
            paint.setAlpha(255);
            Bitmap bg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bg.eraseColor(color);
            canvas.drawBitmap(bg, 0, 0, paint);
            // The background is only needed until it has been drawn into result.
            bg.recycle();
            canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), paint);
            bitmap.recycle();
        } catch (OutOfMemoryError ex) {
            freeCachePart();
            KidsLog.w(TAG, ex.getMessage());
            result = discard(result, bitmap);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            result = discard(result, bitmap);
        }

        return result;
    }

    /**
     * Recycles whatever still holds memory and always returns null, so callers can assign the
     * result directly.
     */
    private static Bitmap discard(Bitmap result, Bitmap bitmap) {
        if (result != null) {
            result.recycle();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return null;
    }

    @Override
    protected Bitmap getBitmap(ImageToLoad imageToLoad) {
        Bitmap bitmap = super.getBitmap(imageToLoad);
        int color = imageToLoad.mColor;
        // Color 0 means no background tint; the base bitmap is returned as loaded.
        if (color != 0) {
            bitmap = getColoredBitmap(bitmap, color);
        }
        return bitmap;
    }

    public void load(int clipArtResId, ImageView imageView) {
        super.load(clipArtResId, imageView);
    }

    public void load(UserInfo user, ImageView imageView) {
        // user must be non-null. Its photo string and background color decide the path taken
        // below.
        load(user.getUserPhoto(), user.getProfileBgColor(), imageView);
    }

    public void load(String imagePath, String imageColor, ImageView imageView) {
        if (imageView == null) {
            return;
        }

        try {
            ImageToLoad imageToLoad;
            // "@<number>" names clip art, e.g. "@12" loads resource 12 when it is in
            // CLIP_ART_LIST. An unlisted number falls back to a color-only image.
            if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("@")) {
                List<Integer> clipArtList = Arrays.asList(ResourceBox.CLIP_ART_LIST);
                int clipArtId = Integer.parseInt(imagePath.substring(1));
                if (clipArtList.contains(clipArtId)) {
                    load(clipArtId, imageView);
                    return;
                }
                imageToLoad = new ImageToLoad(Color.parseColor(imageColor), imageView);
            } else if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                load(imagePath, imageView);
                return;
            } else {
                imageToLoad = new ImageToLoad(Color.parseColor(imageColor), imageView);
            }

            load(imageToLoad);
        } catch (Exception e) {
            KidsLog.w(TAG, "Error loading profile image: " + e.getMessage());
        }
    }

    private static class InstanceHolder {
        private static final ProfileImageLoader sInstance = new ProfileImageLoader(calculateCacheSize(0.1f));
    }
}
