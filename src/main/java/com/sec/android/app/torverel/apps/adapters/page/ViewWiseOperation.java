/*
 * Names the two per-cell actions the shine controller applies to every cell of the current page:
 * redrawing packed gifts on each frame, and handing each cell the shine drawable before the
 * animation starts.
 */
package com.sec.android.app.torverel.apps.adapters.page;

import android.graphics.drawable.Drawable;

enum ViewWiseOperation {
    NOTIFY_ANIMATION_VIEW {
        @Override
        void operate(AppCellView cellView, Drawable maskDrawable) {
            cellView.notifyGiftAnimation();
        }
    },
    PREPARE_FOR_ANIMATION {
        @Override
        void operate(AppCellView cellView, Drawable maskDrawable) {
            cellView.prepareForAnimation(maskDrawable);
        }
    };

    abstract void operate(AppCellView cellView, Drawable maskDrawable);
}
