/*
 * Gives popup listeners the AppGridLayout; DeleteConfirmClickListener reads the item listener
 * through this field.
 */
package app.importer;

public final class PopupActionHandler implements ModeChangeListener {
    public final AppGridLayout adapter;

    public PopupActionHandler(AppGridLayout s) {
        this.adapter = s;
    }
}
