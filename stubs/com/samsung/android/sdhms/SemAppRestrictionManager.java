// Stand-in for the vendor's app-restriction (battery) manager. Stock Android keeps no such
// restriction list, so there is no restriction info for any app.
package com.samsung.android.sdhms;

import android.content.Context;

public class SemAppRestrictionManager {
    public SemAppRestrictionManager(Context context) {
    }

    public RestrictionInfo getRestrictionInfo(int type, String packageName, int uid) {
        return null;
    }

    public static class RestrictionInfo {
        private final int state;

        public RestrictionInfo(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }
}
