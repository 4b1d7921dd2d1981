/*
 * Builds a masked user photo and reads float resource values. The photo is scaled to a fixed
 * maximum width and drawn onto a square ARGB canvas at the caller's offsets. A drawable mask is
 * then scaled to the same width and drawn over it with DST_IN, so only the photo pixels under
 * opaque mask pixels remain.
 */
package com.samsung.android.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.util.TypedValue;

public abstract class ResourcesUtils {

    public static Bitmap cutUserPhotoByMask(Resources resources, Bitmap userPhoto, int maskDrawableId, int userPhotoX, int userPhotoY) {

        Should.beNotNull(resources, "provide value");
        Should.beNotNull(userPhoto, "provide value");

        String resourceTypeName = resources.getResourceTypeName(maskDrawableId);
        // Only drawable ids are accepted; any other resource type throws before any bitmap work.
        if (!resourceTypeName.equals("drawable")) {
            throw new IllegalArgumentException("maskDrawableId should be drawable id");
        }

        Log.i("TorveRel.ResourceUtils", "Mask Width: " + userPhoto.getWidth() + " Mask Height:" + userPhoto.getHeight());
        // Dimension resource holding the maximum user photo size
        int userPhotoMaxSize = resources.getDimensionPixelSize(2131493230);
        // Decoded at its native size and scaled further down, just like the photo.
        Bitmap maskBitmap = BitmapFactory.decodeResource(resources, maskDrawableId);
        // Crop the subject bitmap to the mask bitmap
        Bitmap result = Bitmap.createBitmap(userPhotoMaxSize, userPhotoMaxSize, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the destination (photo) pixels, multiplied by the source (mask) alpha, so
        // areas where the mask is transparent become transparent.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Resize the User image to max userPhotoSize
        float scale = (float) userPhotoMaxSize / userPhoto.getWidth();
        // The scale comes from the width alone, so the aspect ratio is kept: with a max of 200, a
        // 400x300 photo gets scale 0.5 and becomes 200x150, and a taller photo can run past the
        // square's bottom edge.
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap userBitmap = Bitmap.createBitmap(userPhoto, 0, 0, userPhoto.getWidth(), userPhoto.getHeight(), matrix, true);

        // Draw the resized user photo on the canvas
        mCanvas.drawBitmap(userBitmap, userPhotoX, userPhotoY, null);

        // Draw Mask
        matrix = new Matrix();
        // The mask uses the same width-based scaling, so its width matches the canvas.
        scale = (float) userPhotoMaxSize / maskBitmap.getWidth();
        matrix.postScale(scale, scale);
        Bitmap resizedMask = Bitmap.createBitmap(maskBitmap, 0, 0, maskBitmap.getWidth(), maskBitmap.getHeight(), matrix, true);
        // The mask is drawn at the origin, unlike the photo, which uses the caller's offsets.
        mCanvas.drawBitmap(resizedMask, 0, 0, mPaint);

        mPaint.setXfermode(null);
        return result;
    }

    /**
     * Returns the float value of the given resource.
     */
    public static float getFloatValue(Resources resources, int resourceId) {
        TypedValue typedValue = new TypedValue();
        // The true flag follows resource references to the final value before it is read.
        resources.getValue(resourceId, typedValue, true);
        // getFloat reads the raw data as a float, so this is meaningful only for float-typed
        // resources.
        return typedValue.getFloat();
    }
}
