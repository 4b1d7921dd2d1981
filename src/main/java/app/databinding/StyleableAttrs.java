/*
 * Holds four constant int arrays of ids, with one, five, two and four entries, each listed in
 * ascending order.
 */
package app.databinding;

public abstract class StyleableAttrs {
    public static final int[] singleAttrIds = {2130968641};
    public static final int[] bodyAttrIds = {2130968660, 2130968690, 2130968692, 2130968693, 2130969646};
    public static final int[] pairAttrIds = {2130969485, 2130969855};
    public static final int[] quadAttrIds = {2130969931, 2130969932, 2130969955, 2130970129};
}
