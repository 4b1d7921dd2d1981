/*
 * ValueAnimator that records its float values, listeners and target view so that a copy can be
 * rebuilt. create sets the values and allocates the listener lists. addListener and
 * addUpdateListener register with the superclass and also append to these lists, and clone replays
 * the lists onto a new instance.
 */
package app.torverel.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class TrackingValueAnimator extends ValueAnimator {
    public float[] values;
    public ArrayList<ValueAnimator.AnimatorUpdateListener> updateListeners;
    public ArrayList<Animator.AnimatorListener> animatorListeners;
    public WeakReference<View> targetRef;

    /**
     * Use this instead of the constructor: addListener and addUpdateListener append to the lists,
     * and only this method allocates them.
     */
    public static TrackingValueAnimator create(float... values) {
        TrackingValueAnimator tva = new TrackingValueAnimator();
        tva.values = values;
        tva.setFloatValues(tva.values);
        tva.updateListeners = new ArrayList();
        tva.animatorListeners = new ArrayList();
        return tva;
    }

    // Copies the registered listeners onto the new animator.
    @Override
    public TrackingValueAnimator clone() {
        // Only values and listeners carry over; duration, interpolator and target are not copied,
        // so a clone keeps a fresh animator's defaults.
        TrackingValueAnimator tva = create(this.values);

        Iterator iterator;
        ValueAnimator.AnimatorUpdateListener animatorUpdateListener;
        if (this.updateListeners != null) {
            iterator = this.updateListeners.iterator();

            while (iterator.hasNext()) {
                animatorUpdateListener = (ValueAnimator.AnimatorUpdateListener) iterator.next();
                // Going through the overridden add method also fills the clone's own lists, so a
                // clone of a clone keeps the listeners.
                tva.addUpdateListener(animatorUpdateListener);
            }
        }

        Animator.AnimatorListener animatorListener;
        if (this.animatorListeners != null) {
            iterator = this.animatorListeners.iterator();

            while (iterator.hasNext()) {
                animatorListener = (Animator.AnimatorListener) iterator.next();
                tva.addListener(animatorListener);
            }
        }

        return tva;
    }

    @Override
    public void addListener(Animator.AnimatorListener listener) {
        super.addListener(listener);
        this.animatorListeners.add(listener);
    }

    @Override
    public void addUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        super.addUpdateListener(listener);
        this.updateListeners.add(listener);
    }

    @Override
    public void setTarget(Object target) {
        // The target must be a View or the cast throws ClassCastException; the weak reference does
        // not keep the view alive.
        this.targetRef = new WeakReference((View) target);
        super.setTarget(target);
    }
}
