/*
 * Pre-draw listener that runs a layout-dependent step once its view is laid out. Kind 0 treats the
 * view as an ActivityCardContainer and invokes the supplier as a PageLambda. Any other kind treats
 * the view as a Bar and has the supplier, a DetailViewHolder, align its time views. The return
 * value is isLaidOut, so a frame drawn before layout is cancelled.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import app.screentime.PageLambda;
import com.sec.android.app.torverel.contentpage.activity.ActivityCardContainer;
import com.sec.android.app.torverel.usage.ui.chart.Bar;
import contentpage.bedtime.DetailViewHolder;

public final class PreDrawDelegate implements ViewTreeObserver.OnPreDrawListener {

    public final int kind;
    public final View view;
    public final Object supplier;

    public PreDrawDelegate(View view, Object supplier, int kind) {
        this.kind = kind;
        this.view = view;
        this.supplier = supplier;
    }

    @Override
    public final boolean onPreDraw() {
        return kind(view,supplier);
    }

    private boolean kind(View view, Object supplier)
    {
        switch (kind) {

            default:
                return bar(view,supplier);
            case 0:
                return container(view,supplier);
        }
    }

    private boolean container(View view, Object supplier)
    {
        ActivityCardContainer actionsPane = (ActivityCardContainer) view;
        // The container removes the listener before it checks layout. So it runs at most once, and
        // if the view is not laid out yet, the action is skipped for good.
        actionsPane.getViewTreeObserver().removeOnPreDrawListener(this);
        boolean isLaid = actionsPane.isLaidOut();
        if (isLaid) {
            ((PageLambda)supplier).invoke();
        }
        return isLaid;
    }

    private boolean bar(View view, Object supplier)
    {
        Bar actionsPane = (Bar) view;
        boolean isLaid = actionsPane.isLaidOut();
        if (isLaid) {
            // The bar removes the listener only after layout succeeds. So it tries again on every
            // pre-draw until isLaidOut is true.
            actionsPane.getViewTreeObserver().removeOnPreDrawListener(this);
            ((DetailViewHolder)supplier).alignTimeViews();
        }
        return isLaid;
    }

}
