/*
 * Actions a list screen exposes: dismiss it, or turn its loading state on or off.
 */
package app.kids.ui;

public interface ListActions {
    void onDismiss();
    void setLoading(boolean enabled);
}
