// Stand-in for the vendor's androidx menu item with a badge (a small text mark on the item).
package androidx.appcompat.view.menu;

import android.view.MenuItem;

public interface SeslMenuItem extends MenuItem {
    void setBadgeText(String text);
}
