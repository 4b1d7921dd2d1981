package com.sec.kidsplat.parentalcontrol.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.garririo.utils.KidsLog;

/**
 * Fits drawables to a square target taken from R.dimen.image_layout_size. mCanvas and mOldBounds
 * are reused by every call, so calls on one instance must not overlap.
 */
public class IconResizer {
    private static final String TAG = IconResizer.class.getSimpleName();
    private int mIconWidth = -1;
    private int mIconHeight = -1;
    private Canvas mCanvas;

    private Context mContext;

    private boolean mScreenIsLarge = false;

    public IconResizer(Context context) {
        mContext = context;

        mCanvas = new Canvas();
        // Clears dithering and turns on bitmap filtering for smoother scaled drawing.
        mCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
                Paint.FILTER_BITMAP_FLAG));

        final Resources resources = context.getResources();

        mIconWidth = mIconHeight = (int) resources.getDimension(R.dimen.image_layout_size);

        int screenLayout = resources.getConfiguration().screenLayout;
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
        // XLARGE & MASK equals XLARGE, so both large and extra-large layouts count as large.
        mScreenIsLarge =   screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE
                || screenLayout == (Configuration.SCREENLAYOUT_SIZE_XLARGE &
                (Configuration.SCREENLAYOUT_SIZE_MASK));
        KidsLog.d(TAG, "mScreenIsLarge : " + mScreenIsLarge);
    }

    private final Rect mOldBounds = new Rect();

    public Drawable createIconThumbnail(Drawable icon) {
        int iconWidth = mIconWidth;
        int iconHeight = mIconHeight;

        final int sourceWidth = icon.getIntrinsicWidth();
        final int sourceHeight = icon.getIntrinsicHeight();

        // The intrinsic size was already read above, so the branches below still use the original
        // size.
        if (icon instanceof PaintDrawable) {
            PaintDrawable painter = (PaintDrawable) icon;
            painter.setIntrinsicWidth(iconWidth);
            painter.setIntrinsicHeight(iconHeight);
        }

        // The icon is returned unchanged when it matches the target in one dimension and fits in
        // the other, e.g. 48x30 for a 48 target.
        if (iconWidth > 0 && iconHeight > 0) {
            if (sourceWidth < iconWidth && sourceHeight < iconHeight) {
                // The icon is smaller than the target size in both dimensions:
                // draw it onto a bitmap of the target size.

                final Bitmap.Config c = Bitmap.Config.ARGB_8888;
                final Bitmap thumb = Bitmap.createBitmap(mIconWidth, mIconHeight, c);
                final Canvas canvas = mCanvas;
                canvas.setBitmap(thumb);
                // Copy the old bounds to restore them later
                // If we were to do oldBounds = icon.getBounds(),
                // the call to setBounds() that follows would
                // change the same instance and we would lose the
                // old bounds
                mOldBounds.set(icon.getBounds());
                // The icon keeps its intrinsic size and is centred in the bitmap.
                int x = (mIconWidth - sourceWidth) / 2;
                int y = (mIconHeight - sourceHeight) / 2;
                icon.setBounds(x, y, x + sourceWidth, y + sourceHeight);
                icon.draw(canvas);
                // Restoring the bounds leaves the caller's drawable as it was; only the returned
                // BitmapDrawable has the new size.
                icon.setBounds(mOldBounds);
                icon = new BitmapDrawable(mContext.getResources(), thumb);
            } else if (sourceWidth > iconWidth || sourceHeight > iconHeight) {
                // Scale the icon proportionally to preserve its aspect ratio
                final float ratio = (float) sourceWidth / sourceHeight;

                // For a 96 target, a 200x100 source gives ratio 2 and a 96x48 box. Square sources
                // keep the full target.
                if (sourceWidth > sourceHeight) {
                    iconHeight = (int) (iconWidth / ratio);
                } else if (sourceHeight > sourceWidth) {
                    iconWidth = (int) (iconHeight * ratio);
                }

                // Opaque icons need no alpha, so RGB_565 uses half the memory per pixel.
                Bitmap.Config c = icon.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                final Bitmap thumb = Bitmap.createBitmap(mIconWidth, mIconHeight, c);
                final Canvas canvas = mCanvas;
                canvas.setBitmap(thumb);
                // Copy the old bounds to restore them later
                // If we were to do oldBounds = icon.getBounds(),
                // the call to setBounds() that follows would
                // change the same instance and we would lose the
                // old bounds
                mOldBounds.set(icon.getBounds());
                // Centres the scaled box; for 96x48 inside 96x96, x is 0 and y is 24.
                final int x = (mIconWidth - iconWidth) / 2;
                final int y = (mIconHeight - iconHeight) / 2;
                icon.setBounds(x, y, x + iconWidth, y + iconHeight);
                icon.draw(canvas);
                icon.setBounds(mOldBounds);
                icon = new BitmapDrawable(mContext.getResources(), thumb);
            }
        }
        return icon;
    }

    /**
     * On large screens returns the next higher density, and TV maps to XHIGH. XXXHIGH and unlisted
     * values are returned unchanged.
     */
    public int getDpi(int inDpi) {
        // on large screens, use the next higher density
        int outDpi = inDpi;
        if (mScreenIsLarge) {
            switch (inDpi) {
            case DisplayMetrics.DENSITY_LOW:
                outDpi = DisplayMetrics.DENSITY_MEDIUM;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                outDpi = DisplayMetrics.DENSITY_HIGH;
                break;
            case DisplayMetrics.DENSITY_TV:
                outDpi = DisplayMetrics.DENSITY_XHIGH;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                outDpi = DisplayMetrics.DENSITY_XHIGH;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                outDpi = DisplayMetrics.DENSITY_XXHIGH;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                outDpi = DisplayMetrics.DENSITY_XXXHIGH;
                break;
            }
        }
        return outDpi;
    }
}
