/*
 * Holds one MultiTypeHandler whose name is picked by a type code, and builds per-index, per-date
 * preference key strings.
 */
package settings;

import app.handler.MultiTypeHandler;

import java.time.LocalDate;

public final class ParentalControlPrefs {

    public final MultiTypeHandler handler;

    /**
     * Type 1 uses "pincode", type 2 passes a null name, and every other value uses the play timer
     * preferences name.
     */
    public ParentalControlPrefs(int type) {
        int i = type;
        if (i != 1) {
            if (i != 2) {
                this.handler = new MultiTypeHandler("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES");
            } else {
                this.handler = new MultiTypeHandler((String) null);
            }
        } else {
            this.handler = new MultiTypeHandler("pincode");
        }
    }

    /**
     * LocalDate prints as yyyy-MM-dd, so index 3 gives EXTEND_TIME_IN_SECOND-3-yyyy-MM-dd.
     */
    public static String extendTimeKey(int i, LocalDate localDate) {
        return "EXTEND_TIME_IN_SECOND-" + i + "-" + localDate;
    }

    public static String extendedBedTimeKey(int i, LocalDate localDate) {
        return "EXTENDED_BED_TIME_IN_SECOND-" + i + "-" + localDate;
    }
}
