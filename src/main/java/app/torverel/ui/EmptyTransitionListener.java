/*
 * Transition listener whose start and end callbacks do nothing, so registering it adds no
 * behaviour to a LayoutTransition.
 */
package app.torverel.ui;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class EmptyTransitionListener implements LayoutTransition.TransitionListener {
    @Override
    public final void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
    }

    @Override
    public final void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
    }
}
