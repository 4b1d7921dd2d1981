/*
 * Handles button clicks for three dialogs, chosen by kind: 0 opens settings or leaves for the
 * permission screen, 1 reports the level picked in a number picker, and any other kind deletes the
 * selected creations. target and payload are cast per kind, so each kind must be paired with
 * matching objects or the cast fails at click time.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.picker.widget.SeslNumberPicker;

import app.creations.detail.CreationFragment;
import app.creations.detail.CreationManageAdapter;
import app.creations.detail.CreationsViewModel;
import app.kids.ui.SelectionState;
import app.kidsmode.util.KidsModeUtils;
import app.limit.App;
import app.limit.ResultListener;

import analytics.AnalyticsHelper;

import java.util.ArrayList;

/**
 * Click listener shared by several dialogs; {@code kind} selects which action runs.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DialogClickListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                AppUsage appUsage = (AppUsage) this.target;
                Activity context = (Activity) this.payload;
                // With an AppUsage the dialog closes before openSettings runs; without one, payload
                // must be a non-null Activity that is finished.
                if (appUsage != null) {
                    dialog.dismiss();
                    appUsage.openSettings();
                    return;
                }
                context.finish();
                // The broadcast goes out after the activity is asked to finish, with false as its
                // flag.
                KidsModeUtils.sendMoveToPermissionBroadcast(context, false);
                return;
            }
            case 1: {
                SeslNumberPicker picker = (SeslNumberPicker) this.target;
                ResultListener listener = (ResultListener) this.payload;
                // With a null listener the click only clears focus and reports nothing.
                picker.clearFocus();
                if (listener != null) {
                    int value = picker.getValue();
                    // Values outside the picker's 36 entries fall back to the first level.
                    int result = (value < 0 || value >= 36) ? App.levels[0] : App.levels[value];
                    // For example, a picker value of 3 reports App.levels[3], while -1 or 40
                    // reports App.levels[0].
                    listener.onResult(result);
                }
                return;
            }
            default: {
                CreationManageAdapter adapter = (CreationManageAdapter) this.target;
                ArrayList selectedItems = (ArrayList) this.payload;
                // The event is logged with the adapter's selected count before any deletion, so it
                // is recorded even when no manage fragment is present.
                AnalyticsHelper.logScreenEvent(adapter.selectedCount, "Page207", "event2032");
                CreationFragment manageFragment = adapter.getManageFragment();
                if (manageFragment != null) {
                    CreationsViewModel vm = manageFragment.viewModel.getValue();
                    vm.deleteCreations(selectedItems);
                    // Deletion and the finished selection mode happen only when a manage fragment
                    // exists.
                    manageFragment.selectionMode = SelectionState.FINISHED;
                }
            }
        }
    }
}
