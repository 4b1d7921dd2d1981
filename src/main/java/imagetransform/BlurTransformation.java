/*
 * Glide bitmap transformation that returns a blurred copy of the input at the input's own size.
 * transform draws the source onto a pooled ARGB_8888 bitmap and passes it to d.blur. Only if that
 * throws RSRuntimeException does it run a radius-25 stack blur in two passes. The row pass writes
 * into separate red, green and blue arrays, and the column pass combines them back into the pixel
 * array. equals, hashCode and the disk cache key hold no per-instance state, so Glide treats every
 * instance as the same transformation.
 */
package imagetransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.d;

import java.lang.reflect.Array;
import java.security.MessageDigest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

public final class BlurTransformation implements Transformation<Bitmap> {
    @Override
    public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        // Each size must be positive or Integer.MIN_VALUE (Target.SIZE_ORIGINAL); any other value
        // throws before a bitmap is taken from the pool.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        BitmapPool pool = Glide.get(context).getBitmapPool();
        Bitmap bitmap = resource.get();
        if (outWidth == Integer.MIN_VALUE) {
            bitmap.getWidth();
        }
        if (outHeight == Integer.MIN_VALUE) {
            bitmap.getHeight();
        }
        Context applicationContext = context.getApplicationContext();
        // The output always matches the source bitmap's size, not outWidth or outHeight. Copying
        // the density keeps it displayed at the same scale.
        Bitmap blurred = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        blurred.setDensity(bitmap.getDensity());
        Canvas canvas = new Canvas(blurred);
        // A scale of 1 draws the source pixel for pixel at the origin, fully covering the pooled
        // bitmap.
        float f = 1.0f / 1;
        canvas.scale(f, f);
        Paint paint = new Paint();
        // The flag filters the bitmap while drawing.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        try {
            // The software path below runs only when this call throws RSRuntimeException; any
            // other exception reaches the caller.
            d.blur(applicationContext, blurred);
        } catch (RSRuntimeException ex) {
            // Software stack blur with radius 25 when RenderScript is unavailable
            int width = blurred.getWidth();
            int height = blurred.getHeight();
            // Each of the four arrays below holds one int per pixel.
            int size = width * height;
            int[] pixels = new int[size];
            blurred.getPixels(pixels, 0, width, 0, 0, width, height);
            int maxX = width - 1;
            int maxY = height - 1;
            int[] reds = new int[size];
            int[] greens = new int[size];
            int[] blues = new int[size];
            // Shared by both passes: the row pass stores column indices, and the column pass later
            // overwrites it with row offsets.
            int[] edgeOffsets = new int[Math.max(width, height)];
            // Lookup table dividing a weighted sum by 26 * 26
            int[] divideTable = new int[173056];
            // The weights 26 - |i| for i from -25 to 25 sum to 676. The largest weighted sum is
            // 255 * 676 = 172380, which fits below 173056 = 256 * 676.
            for (int i = 0; i < 173056; i++) {
                divideTable[i] = i / 676;
            }
            // Ring of 51 (2 * 25 + 1) RGB triples holding the pixels currently in the window; both
            // passes reuse it.
            int[][] stack = (int[][]) Array.newInstance((Class<?>) int.class, 51, 3);
            int index = 0;
            int rowStart = 0;
            // The row pass leaves pixels unchanged, so the column pass can still read each pixel's
            // alpha.
            for (int y = 0; y < height; y++) {
                int redOutSum = 0;
                int greenOutSum = 0;
                int blueOutSum = 0;
                int redInSum = 0;
                int greenInSum = 0;
                int blueInSum = 0;
                int blueSum = 0;
                int redSum = 0;
                int greenSum = 0;
                // Primes the window for x = 0. Offsets left of column 0 read column 0, and offsets
                // past maxX read maxX. Slots with i <= 0 (left half plus centre) go to the out
                // sums, and slots with i > 0 go to the in sums.
                for (int i = -25; i <= 25; i++) {
                    int pixel = pixels[index + Math.min(maxX, Math.max(i, 0))];
                    int[] entry = stack[i + 25];
                    int red = (16711680 & pixel) >> 16;
                    entry[0] = red;
                    int green = (65280 & pixel) >> 8;
                    entry[1] = green;
                    int blue = pixel & 255;
                    entry[2] = blue;
                    // For example, i = -25 gets weight 1 and the centre i = 0 gets weight 26.
                    int weight = (25 + 1) - Math.abs(i);
                    redSum += red * weight;
                    greenSum += green * weight;
                    blueSum += weight * blue;
                    if (i > 0) {
                        redInSum += red;
                        greenInSum += green;
                        blueInSum += blue;
                    } else {
                        redOutSum += red;
                        greenOutSum += green;
                        blueOutSum += blue;
                    }
                }
                // Slot 25 is the centre pixel of the window.
                int stackPointer = 25;
                for (int x = 0; x < width; x++) {
                    // Each output is the triangle-weighted sum divided by 676 through the table.
                    reds[index] = divideTable[redSum];
                    greens[index] = divideTable[greenSum];
                    blues[index] = divideTable[blueSum];
                    // Subtracting the out sums takes one unit of weight from every pixel at or
                    // left of the centre, shifting the triangle one step right.
                    redSum -= redOutSum;
                    greenSum -= greenOutSum;
                    blueSum -= blueOutSum;
                    // Slot (stackPointer + 26) % 51 is 25 behind the centre, the oldest pixel. It
                    // leaves the out sums and is overwritten with the incoming pixel.
                    int[] entry = stack[((stackPointer + 25) + 1) % 51];
                    redOutSum -= entry[0];
                    greenOutSum -= entry[1];
                    blueOutSum -= entry[2];
                    // Column indices are the same for every row, so they are computed on the first
                    // row only. The value is x + 26 clamped to maxX; for width 10 and x = 0 it is
                    // 9.
                    if (y == 0) {
                        edgeOffsets[x] = Math.min(x + 25 + 1, maxX);
                    }
                    int pixel = pixels[edgeOffsets[x] + rowStart];
                    entry[0] = (pixel & 16711680) >> 16;
                    entry[1] = (pixel & 65280) >> 8;
                    entry[2] = pixel & 255;
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                    // Adding the in sums after the new pixel enters gives that pixel weight 1 and
                    // raises every right-half pixel by one.
                    redSum += redInSum;
                    greenSum += greenInSum;
                    blueSum += blueInSum;
                    // The centre advances, and the new centre pixel moves from the in sums to the
                    // out sums.
                    stackPointer = (stackPointer + 1) % 51;
                    int[] next = stack[stackPointer % 51];
                    redOutSum += next[0];
                    greenOutSum += next[1];
                    blueOutSum += next[2];
                    redInSum -= next[0];
                    greenInSum -= next[1];
                    blueInSum -= next[2];
                    index++;
                }
                // rowStart is the index of the next row's first pixel, combined with the column
                // indices above.
                rowStart += width;
            }
            // The column pass reads the channel arrays down each column and writes the final
            // colour into pixels.
            for (int x = 0; x < width; x++) {
                // The window starts 25 rows above; Math.max(0, offset) makes those rows read row
                // 0.
                int offset = (-25) * width;
                int redOutSum = 0;
                int greenOutSum = 0;
                int blueOutSum = 0;
                int redInSum = 0;
                int greenInSum = 0;
                int blueInSum = 0;
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                for (int i = -25; i <= 25; i++) {
                    int source = Math.max(0, offset) + x;
                    int[] entry = stack[i + 25];
                    entry[0] = reds[source];
                    entry[1] = greens[source];
                    entry[2] = blues[source];
                    int weight = (25 + 1) - Math.abs(i);
                    redSum += reds[source] * weight;
                    greenSum += greens[source] * weight;
                    blueSum += blues[source] * weight;
                    if (i > 0) {
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                    } else {
                        redOutSum += entry[0];
                        greenOutSum += entry[1];
                        blueOutSum += entry[2];
                    }
                    // Once i reaches maxY the offset stops advancing, so rows beyond the last one
                    // read row maxY.
                    if (i < maxY) {
                        offset += width;
                    }
                }
                int stackPointer = 25;
                int target = x;
                for (int y = 0; y < height; y++) {
                    // Keeps the alpha byte of the drawn copy and replaces red, green and blue with
                    // the divided sums.
                    pixels[target] = (pixels[target] & (-16777216)) | (divideTable[redSum] << 16) | (divideTable[greenSum] << 8) | divideTable[blueSum];
                    redSum -= redOutSum;
                    greenSum -= greenOutSum;
                    blueSum -= blueOutSum;
                    int[] entry = stack[((stackPointer + 25) + 1) % 51];
                    redOutSum -= entry[0];
                    greenOutSum -= entry[1];
                    blueOutSum -= entry[2];
                    if (x == 0) {
                        // Row offset of y + 26 clamped to maxY, in pixels; computed for the first
                        // column only and reused for the rest.
                        edgeOffsets[y] = Math.min(y + 25 + 1, maxY) * width;
                    }
                    int source = edgeOffsets[y] + x;
                    entry[0] = reds[source];
                    entry[1] = greens[source];
                    entry[2] = blues[source];
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                    redSum += redInSum;
                    greenSum += greenInSum;
                    blueSum += blueInSum;
                    stackPointer = (stackPointer + 1) % 51;
                    int[] next = stack[stackPointer];
                    redOutSum += next[0];
                    greenOutSum += next[1];
                    blueOutSum += next[2];
                    redInSum -= next[0];
                    greenInSum -= next[1];
                    blueInSum -= next[2];
                    // Moves one row down in the same column.
                    target += width;
                }
            }
            // Copies the blurred pixels back into the pooled bitmap, replacing the drawn copy.
            blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        // When blurred equals the source, the input resource is returned; otherwise the new bitmap
        // is wrapped with the pool for later reuse.
        return bitmap.equals(blurred) ? resource : BitmapResource.obtain(blurred, pool);
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // A fixed string encoded with Key.CHARSET, so every instance yields the same cache key,
        // matching equals.
        messageDigest.update("jp.wasabeef.glide.transformations.BlurTransformation.1251".getBytes(Key.CHARSET));
    }

    @Override
    public final boolean equals(Object obj) {
        // Any two instances are equal because the transformation holds no fields.
        return obj instanceof BlurTransformation;
    }

    @Override
    public final int hashCode() {
        // A constant hash keeps hashCode consistent with an equals that holds for every instance.
        return 737538620;
    }

    @Override
    public final String toString() {
        return "BlurTransformation(radius=25, sampling=1)";
    }
}
