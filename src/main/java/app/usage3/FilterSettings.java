/*
 * Mutable settings holder: state, count and index start at 0, and the eight masks each start at
 * 15, which sets their low four bits.
 */
package app.usage3;

public final class FilterSettings {
    public int state;
    public int count;
    public int index;
    public int weekdayMask = 15;
    public int startHourMask = 15;
    public int endHourMask = 15;
    public int appMask = 15;
    public int webMask = 15;
    public int mediaMask = 15;
    public int callMask = 15;
    public int notifyMask = 15;
}
