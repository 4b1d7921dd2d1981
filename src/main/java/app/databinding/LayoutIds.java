/*
 * Builds a table from layout tag strings to layout resource ids, filled once in the static
 * initializer. Each key is a resource folder ("layout" or "layout-land"), a slash, the layout name
 * and the suffix "_0", and its value is the matching R.layout id. A lookup by tag gives the id,
 * and HashMap.get returns null for a tag not in the table. Only about_kids_home has a landscape
 * key.
 */
package app.databinding;

import com.sec.android.app.torverel.R;

import java.util.HashMap;

public abstract class LayoutIds {
    /**
     * This is a raw HashMap from String keys to Integer values. The puts below add 50 entries with
     * distinct keys, so no put replaces another.
     */
    public static final HashMap LAYOUT_KEYS;

    static {
        // With the default load factor of 0.75, the capacity hint of 50 rounds up to 64 slots with
        // a threshold of 48. So the table resizes once, when the 49th entry goes in.
        HashMap hashMap = new HashMap(50);
        LAYOUT_KEYS = hashMap;
        // The id is boxed once and put under both the portrait and the landscape key, so both tags
        // resolve to the same layout id.
        Integer aboutLayout = R.layout.about_kids_home;
        hashMap.put("layout/about_kids_home_0", aboutLayout);
        hashMap.put("layout-land/about_kids_home_0", aboutLayout);
        // From here on every key uses the plain "layout" folder, and each layout name maps to the
        // R.layout field of the same name.
        hashMap.put("layout/apps_frag_0", R.layout.apps_frag);
        hashMap.put("layout/apps_item_0", R.layout.apps_item);
        hashMap.put("layout/badge_app_view_0", R.layout.badge_app_view);
        hashMap.put("layout/bed_time_picker_dialog_layout_0", R.layout.bed_time_picker_dialog_layout);
        hashMap.put("layout/bedtime_day_of_week_layout_0", R.layout.bedtime_day_of_week_layout);
        hashMap.put("layout/bedtime_item_day_of_week_0", R.layout.bedtime_item_day_of_week);
        hashMap.put("layout/bedtime_time_layout_0", R.layout.bedtime_time_layout);
        hashMap.put("layout/content_card_activity_0", R.layout.content_card_activity);
        hashMap.put("layout/content_card_bedtime_0", R.layout.content_card_bedtime);
        hashMap.put("layout/content_card_curation_0", R.layout.content_card_curation);
        hashMap.put("layout/content_card_screen_time_0", R.layout.content_card_screen_time);
        hashMap.put("layout/content_page_activity_detail_item_0", R.layout.content_page_activity_detail_item);
        hashMap.put("layout/content_page_activity_item_0", R.layout.content_page_activity_item);
        hashMap.put("layout/content_page_bedtime_detail_item_0", R.layout.content_page_bedtime_detail_item);
        hashMap.put("layout/content_page_bedtime_detail_time_0", R.layout.content_page_bedtime_detail_time);
        hashMap.put("layout/content_page_bedtime_detail_time_item_0", R.layout.content_page_bedtime_detail_time_item);
        hashMap.put("layout/content_page_card_header_view_0", R.layout.content_page_card_header_view);
        hashMap.put("layout/content_page_greeting_appbar_0", R.layout.content_page_greeting_appbar);
        hashMap.put("layout/content_page_greeting_view_0", R.layout.content_page_greeting_view);
        hashMap.put("layout/dashboard_card_bed_time_goal_0", R.layout.dashboard_card_bed_time_goal);
        hashMap.put("layout/edit_bedtime_day_of_week_0", R.layout.edit_bedtime_day_of_week);
        hashMap.put("layout/edit_bedtime_day_of_week_item_0", R.layout.edit_bedtime_day_of_week_item);
        hashMap.put("layout/empty_view_0", R.layout.empty_view);
        hashMap.put("layout/fragment_activity_detail_0", R.layout.fragment_activity_detail);
        hashMap.put("layout/fragment_add_profile_0", R.layout.fragment_add_profile);
        hashMap.put("layout/fragment_app_in_sleep_setting_0", R.layout.fragment_app_in_sleep_setting);
        hashMap.put("layout/fragment_bedtime_screen_0", R.layout.fragment_bedtime_screen);
        hashMap.put("layout/fragment_change_friend_0", R.layout.fragment_change_friend);
        hashMap.put("layout/fragment_content_page_0", R.layout.fragment_content_page);
        hashMap.put("layout/fragment_content_setting_0", R.layout.fragment_content_setting);
        hashMap.put("layout/fragment_edit_bedtime_0", R.layout.fragment_edit_bedtime);
        hashMap.put("layout/fragment_permission_0", R.layout.fragment_permission);
        hashMap.put("layout/fragment_recyclerview_0", R.layout.fragment_recyclerview);
        hashMap.put("layout/fragment_screen_time_0", R.layout.fragment_screen_time);
        hashMap.put("layout/fragment_screen_time_detail_0", R.layout.fragment_screen_time_detail);
        hashMap.put("layout/fragment_select_app_in_sleep_0", R.layout.fragment_select_app_in_sleep);
        hashMap.put("layout/fragment_selectable_recyclerview_0", R.layout.fragment_selectable_recyclerview);
        hashMap.put("layout/fragment_sleep_screen_0", R.layout.fragment_sleep_screen);
        hashMap.put("layout/fragment_value_page_0", R.layout.fragment_value_page);
        hashMap.put("layout/list_item_bedtime_0", R.layout.list_item_bedtime);
        hashMap.put("layout/list_item_curation_0", R.layout.list_item_curation);
        hashMap.put("layout/lock_type_layout_0", R.layout.lock_type_layout);
        // These two keys name two distinct layout resources, not two folder variants of one, so
        // each tag resolves to its own id.
        hashMap.put("layout/optional_permission_before_t_os_0", R.layout.optional_permission_before_t_os);
        hashMap.put("layout/optional_permission_since_t_os_0", R.layout.optional_permission_since_t_os);
        hashMap.put("layout/select_app_in_sleep_item_0", R.layout.select_app_in_sleep_item);
        hashMap.put("layout/set_custom_apk_activity_0", R.layout.set_custom_apk_activity);
        hashMap.put("layout/switch_list_item_0", R.layout.switch_list_item);
        // This is the last of the 50 entries. A layout without a put in this block has no tag
        // here, and lookups for its tag return null.
        hashMap.put("layout/value_page_view_flipper_item_0", R.layout.value_page_view_flipper_item);
    }
}
