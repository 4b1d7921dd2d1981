/*
 * Maps indexes and ids to drawable, string and color resources, and holds fixed profile color
 * strings. Clip art images and their descriptions are parallel arrays. Album covers are chosen
 * from a fixed list by id. Usage graph colors are resolved against a Context's theme on each call.
 */
package com.sec.android.app.torverel.common.keybox;

import android.content.Context;

import com.sec.android.app.torverel.R;

/**
 * Class to integrate the key of the Resource.
 */
public class ResourceBox {
    public static final int MOST_USED_APP_COUNT = 3;
    /**
     * Six hex color strings; DEFAULT_PROFILE_COLOR takes the first, "#46c5e3".
     */
    public static final String[] PROFILE_COLORS = {"#46c5e3", "#7eb878", "#f29488",
                                            "#ebbe6c", "#b79cc6", "#79bfbb"};
    /**
     * Thirty images whose positions match CLIP_ART_LIST_DESCRIPTIONS entry for entry. Adding,
     * removing or reordering one array without the other pairs an image with the wrong
     * description.
     */
    public static final Integer[] CLIP_ART_LIST = {
            R.drawable.contacts_img_01, R.drawable.contacts_img_02, R.drawable.contacts_img_03,
            R.drawable.contacts_img_04, R.drawable.contacts_img_05, R.drawable.contacts_img_06,
            R.drawable.contacts_img_07, R.drawable.contacts_img_08, R.drawable.contacts_img_09,
            R.drawable.contacts_img_10, R.drawable.contacts_img_11, R.drawable.contacts_img_12,
            R.drawable.contacts_img_13, R.drawable.contacts_img_14, R.drawable.contacts_img_15,
            R.drawable.contacts_img_16, R.drawable.contacts_img_17, R.drawable.contacts_img_18,
            R.drawable.contacts_img_19, R.drawable.contacts_img_20, R.drawable.contacts_img_21,
            R.drawable.contacts_img_22, R.drawable.contacts_img_23, R.drawable.contacts_img_24,
            R.drawable.contacts_img_25, R.drawable.contacts_img_26, R.drawable.contacts_img_27,
            R.drawable.contacts_img_28, R.drawable.contacts_img_29, R.drawable.contacts_img_30};
    public static final Integer[] CLIP_ART_LIST_DESCRIPTIONS = {
            R.string.clipart_01, R.string.clipart_02, R.string.clipart_03,
            R.string.clipart_04, R.string.clipart_05, R.string.clipart_06,
            R.string.clipart_07, R.string.clipart_08, R.string.clipart_09,
            R.string.clipart_10, R.string.clipart_11, R.string.clipart_12,
            R.string.clipart_13, R.string.clipart_14, R.string.clipart_15,
            R.string.clipart_16, R.string.clipart_17, R.string.clipart_18,
            R.string.clipart_19, R.string.clipart_20, R.string.clipart_21,
            R.string.clipart_22, R.string.clipart_23, R.string.clipart_24,
            R.string.clipart_25, R.string.clipart_26, R.string.clipart_27,
            R.string.clipart_28, R.string.clipart_29, R.string.clipart_30};

    public static final String DEFAULT_PROFILE_COLOR = PROFILE_COLORS[0];

    /**
     * The sixteenth image, at index 15 of CLIP_ART_LIST.
     */
    public static final int DEFAULT_CLIP_ART = R.drawable.contacts_img_16;
    private static final int DEFAULT_ALBUM_COVER = R.drawable.player_cover_default_pineapple;

    private static final int[] ALBUM_COVER_LIST = {
            R.drawable.player_cover_default_banana, R.drawable.player_cover_default_box,
            R.drawable.player_cover_default_clothing, R.drawable.player_cover_default_football,
            R.drawable.player_cover_default_orange, R.drawable.player_cover_default_pineapple,
            R.drawable.player_cover_default_ship, R.drawable.player_cover_default_suitcase};

    /**
     * Must equal the length of USAGE_GRAPH_COLOR, since getUsageGraphColorArray reads that many
     * entries from it.
     */
    private static final int APP_USAGE_GRAPH_COLOR_ARRAY_SIZE = 5;
    /**
     * These values equal the positions of the detail color (index 4) and the etc color (index 3)
     * in USAGE_GRAPH_COLOR.
     */
    public static final int APP_USAGE_DETAIL_USED = 4;
    public static final int APP_USAGE_DEFAULT = 3;

    private static final int []USAGE_GRAPH_COLOR =
            {R.color.app_usage_most_used_app_color,
             R.color.app_usage_second_used_app_color,
             R.color.app_usage_third_used_app_color,
             R.color.app_usage_etc_used_app_color,
             R.color.app_usage_detail_color};

    /**
     * Picks one of the eight covers by remainder: id 13 gives 13 % 8 = 5, the pineapple cover. A
     * negative id gives a negative remainder, for example -3, which getAudioDefaultResource then
     * maps to the default cover.
     */
    public static int getAudioDefaultCoverIndex(long id) {
        return (int) (id % ALBUM_COVER_LIST.length);
    }

    /**
     * Any index outside 0 to 7 falls back to DEFAULT_ALBUM_COVER instead of throwing.
     */
    public static int getAudioDefaultResource(int index) {
        return ((index < 0 || index >= ALBUM_COVER_LIST.length) ? DEFAULT_ALBUM_COVER : ALBUM_COVER_LIST[index]);
    }

    /**
     * Builds a fresh five-entry array of resolved color ints in USAGE_GRAPH_COLOR order, most used
     * first. Nothing is cached, so a theme change is picked up on the next call.
     */
    public static int[] getUsageGraphColorArray(Context context) {
        int[] graphColorArray = new int[APP_USAGE_GRAPH_COLOR_ARRAY_SIZE];

        for (int index = 0; index < APP_USAGE_GRAPH_COLOR_ARRAY_SIZE; index++) {
            graphColorArray[index] = getUsageGraphColorByIndex(context, index);
        }

        return graphColorArray;
    }

    /**
     * An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    private static int getUsageGraphColorByIndex(Context context, int usageIndex) {
        return context.getResources().getColor(USAGE_GRAPH_COLOR[usageIndex],
                context.getTheme());
    }
}
