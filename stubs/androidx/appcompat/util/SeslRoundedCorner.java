// Stand-in for the vendor's androidx rounded-corner painter: over the chosen corners of a bounds it
// paints the area outside a quarter circle in the corner colour, so the content looks rounded.
package androidx.appcompat.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class SeslRoundedCorner {
    public static final int ROUNDED_CORNER_NONE = 0;
    public static final int ROUNDED_CORNER_TOP_LEFT = 1;
    public static final int ROUNDED_CORNER_TOP_RIGHT = 2;
    public static final int ROUNDED_CORNER_BOTTOM_LEFT = 4;
    public static final int ROUNDED_CORNER_BOTTOM_RIGHT = 8;
    public static final int ROUNDED_CORNER_ALL = 15;

    private final float radius;
    private final Paint[] paints = new Paint[4];
    private int roundedCorners = ROUNDED_CORNER_ALL;

    public SeslRoundedCorner(Context context) {
        this(context, true);
    }

    public SeslRoundedCorner(Context context, boolean isMutate) {
        radius = 26 * context.getResources().getDisplayMetrics().density;
        boolean night = (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        int color = night ? Color.BLACK : Color.rgb(0xF6, 0xF6, 0xF6);
        for (int i = 0; i < 4; i++) {
            paints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            paints[i].setColor(color);
        }
    }

    public void setRoundedCorners(int corners) {
        roundedCorners = corners;
    }

    public void setRoundedCornerColor(int corners, int color) {
        for (int i = 0; i < 4; i++) {
            if ((corners & (1 << i)) != 0) {
                paints[i].setColor(color);
            }
        }
    }

    public void drawRoundedCorner(Canvas canvas) {
        drawRoundedCorner(canvas.getClipBounds(), canvas);
    }

    public void drawRoundedCorner(View view, Canvas canvas) {
        drawRoundedCorner(new Rect(view.getLeft(), view.getTop() + (int) view.getTranslationY(),
                view.getRight(), view.getBottom() + (int) view.getTranslationY()), canvas);
    }

    public void drawRoundedCorner(Rect bounds, Canvas canvas) {
        float d = Math.min(radius, Math.min(bounds.width(), bounds.height()) / 2f);
        if (d <= 0) {
            return;
        }
        float l = bounds.left, t = bounds.top, r = bounds.right, b = bounds.bottom;
        drawCorner(canvas, ROUNDED_CORNER_TOP_LEFT, 0, l, t, new RectF(l, t, l + 2 * d, t + 2 * d), 180, l, t + d);
        drawCorner(canvas, ROUNDED_CORNER_TOP_RIGHT, 1, r, t, new RectF(r - 2 * d, t, r, t + 2 * d), 270, r - d, t);
        drawCorner(canvas, ROUNDED_CORNER_BOTTOM_LEFT, 2, l, b, new RectF(l, b - 2 * d, l + 2 * d, b), 90, l + d, b);
        drawCorner(canvas, ROUNDED_CORNER_BOTTOM_RIGHT, 3, r, b, new RectF(r - 2 * d, b - 2 * d, r, b), 0, r, b - d);
    }

    /** Fills the area between the corner point and the quarter arc that starts at (sx, sy). */
    private void drawCorner(Canvas canvas, int flag, int index, float cx, float cy, RectF oval,
            float startAngle, float sx, float sy) {
        if ((roundedCorners & flag) == 0) {
            return;
        }
        Path path = new Path();
        path.moveTo(cx, cy);
        path.lineTo(sx, sy);
        path.arcTo(oval, startAngle, 90);
        path.close();
        canvas.drawPath(path, paints[index]);
    }
}
