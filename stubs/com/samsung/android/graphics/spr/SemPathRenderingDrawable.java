// Stand-in for the vendor's path-rendering (SPR) vector drawable. Stock resources never load as
// one, so this is only the type that callers test drawables against.
package com.samsung.android.graphics.spr;

import android.graphics.drawable.Drawable;

public abstract class SemPathRenderingDrawable extends Drawable {
}
