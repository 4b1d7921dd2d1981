/*
 * Maps an integer card type to the dashboard card view built for it, passing the parent and the
 * same type on to that card's constructor. Types 1 through 7 each get their own card class; any
 * other value yields null.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import android.view.ViewGroup;

/**
 * Holds only the static factory; the private constructor keeps it from being instantiated.
 */
public final class CardFactory {
    private CardFactory() {
    }

    public static DashboardCard createCardView(ViewGroup parent, int type) {
        DashboardCard card = null;
        switch (type) {
            case 1:
                card = new ProfileCardView(parent, type);
                break;
            case 2:
                card = new DailyUsageCardView(parent, type);
                break;
            case 3:
                card = new ScreenTimeGoalCardView(parent, type);
                break;
            case 4:
                card = new FrequentlyContactCardView(parent, type);
                break;
            case 5:
                card = new CreationCardView(parent, type);
                break;
            case 6:
                card = new ContentCardView(parent, type);
                break;
            case 7:
                card = new ContentPageCardView(parent, type);
                break;
            default:
                break;
        }
        return card;
    }
}
