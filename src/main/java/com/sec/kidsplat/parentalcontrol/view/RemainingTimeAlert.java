/*
 * Draws one of three play-timer images, centred horizontally along the bottom edge of the view,
 * and swaps the image when told how much time remains. It positions no children and only draws.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.sec.android.app.torverel.R;

public class RemainingTimeAlert extends ViewGroup {

    private Bitmap notificationBitmap = BitmapFactory.decodeResource(getResources(),
            R.drawable.img_playtimer3); // last image is used as default

    private static final int[] NOTIFICATION_DRAWABLES_LIST = {
            R.drawable.img_playtimer1, R.drawable.img_playtimer2, R.drawable.img_playtimer3
    };

    public RemainingTimeAlert(Context context) {
        super(context);
        // A layout skips its own drawing by default; onDraw draws the bitmap.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The x offset halves both widths, so a 400 px view and a 100 px bitmap give x = 200 - 50
        // = 150; y puts the bitmap's bottom on the view's bottom.
        canvas.drawBitmap(notificationBitmap,
                (getWidth() >> 1) - (notificationBitmap.getWidth() >> 1), getHeight()
                        - notificationBitmap.getHeight(), null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * remainingTime must be 1, 2 or 3: 1 selects img_playtimer1 and 3 selects img_playtimer3. Each
     * call decodes the resource again, and invalidate schedules a redraw.
     */
    public void setRemainingDrawable(long remainingTime) {
        notificationBitmap = BitmapFactory.decodeResource(getResources(),
                NOTIFICATION_DRAWABLES_LIST[(int) (remainingTime - 1)]);
        invalidate();
    }
}
