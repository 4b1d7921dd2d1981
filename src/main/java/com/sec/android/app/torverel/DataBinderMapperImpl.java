/*
 * Turns an inflated layout's root view into its data binding object. A static table maps each of
 * 49 layout resource ids to a local index from 1 to 49. getDataBinder uses that index to pick a
 * switch case, checks the root view's tag against the one expected tag string for that layout, and
 * then builds the matching binding class. getLayoutId and convertBrIdToString are thin lookups
 * into the LayoutIds and BindingIds tables. collectDependencies names one further mapper from the
 * androidx base adapters library. The static block fills the table when the class loads, so it is
 * complete before any instance method can run.
 */
package com.sec.android.app.torverel;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;


import app.databinding.BindingIds;
import app.databinding.LayoutIds;

import app.databinding2.AppUsageItemBinding;
import app.databinding2.ProfileEditorBinding;
import app.databinding2.PlayTimeLimitBinding;
import app.databinding2.AboutBinding;
import app.databinding2.AboutTorveRelBinding;
import app.databinding2.AppUsageBinding;
import app.databinding2.SleepScreenAppsBinding;
import app.databinding2.ValuePageBinding;
import app.databinding2.AppsPageBinding;
import app.databinding2.BedtimeDayOfWeekBinding;
import app.databinding2.BedtimeScreenBinding;
import app.databinding2.BedtimeListBinding;
import app.databinding2.BedtimeDetailBaseBinding;
import app.databinding2.BedtimeDetailBinding;
import app.databinding2.RandomPreviewBinding;
import app.databinding2.CurationAppItemBinding;
import app.databinding2.AppIconBinding;
import app.databinding2.TimeItemBaseBinding;
import app.databinding2.ClockBinding;
import app.databinding2.ContentPageBindingImpl;
import app.databinding2.LockTypeBindingImpl;
import app.databinding2.AppItemBindingImpl;
import app.databinding2.CardTitleBinding;
import app.databinding2.CardTitleBindingImpl;
import app.databinding2.SwitchListBindingImpl;
import app.databinding2.ContactsPermissionBindingImpl;
import app.databinding2.StartEndTimeBindingImpl;
import app.databinding2.CardGroupBinding;
import app.databinding2.ToolbarBindingImpl;
import app.databinding2.EditBedtimeBinding;
import app.databinding2.PermissionGroupBinding;
import app.databinding2.BedtimeDaysBinding;
import app.databinding2.DayOfWeekItemBinding;
import app.databinding2.GreetingBindingImpl;
import app.databinding2.PermissionDescriptionBinding;
import app.databinding2.AppIconBinding2;
import app.databinding2.DayOfWeekBinding;
import app.databinding2.GenericTextsBinding;
import app.databinding2.BedTimeGoalCardBinding;
import app.databinding2.RecyclerEmptyViewBinding;
import app.databinding2.VelveVioErrorBinding;
import app.databinding2.BedtimeTimeBinding;
import app.databinding2.WeekdayItemsBinding;
import app.databinding2.WeekdayItemsBindingImpl;
import app.databinding2.ScreenTimeSwitchBindingImpl;
import app.databinding2.SwitchItemBindingImpl;
import app.databinding2.CardContainerBinding;
import app.databinding2.DayOfWeekItemBinding2;
import app.databinding2.DayOfWeekToggleBinding;
import app.databinding2.ScreenTimeBinding;
import app.databinding2.ValuePageBinding2;
import app.databinding2.BedtimeCardBinding;
import app.databinding2.EmptyViewBinding;
import app.databinding2.EmptyViewBindingImpl;
import app.databinding2.SwitchRecyclerBindingImpl;
import app.databinding2.CurationCardBinding;
import app.databinding2.DualRecyclerBindingImpl;
import app.databinding2.SelectableRecyclerBindingImpl;
import app.databinding2.ScreenTimeBinding2;

/**
 * The local indices exist only inside this class; callers pass real R.layout ids and get back
 * ViewDataBinding instances, null, or an exception. Adding a layout takes three matching edits: a
 * constant, a put in the static block, and a case in getDataBinder. A constant without a put is
 * never reached, and a put without a case makes getDataBinder fall through to null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not a layout of this mapper". A constant of 0 would make that layout
   * look unknown.
   */
  private static final int LAYOUT_ABOUTKIDSHOME = 1;

  private static final int LAYOUT_APPSFRAG = 2;

  private static final int LAYOUT_APPSITEM = 3;

  private static final int LAYOUT_BADGEAPPVIEW = 4;

  /**
   * This constant is 7 even though it is declared before the constants for 5 and 6. Dispatch
   * depends only on the numeric value, so the order of declaration has no effect. Each value must
   * still be unique, or two layouts would share one switch case.
   */
  private static final int LAYOUT_BEDTIMEITEMDAYOFWEEK = 7;

  private static final int LAYOUT_BEDTIMEPICKERDIALOGLAYOUT = 5;

  private static final int LAYOUT_BEDTIMEDAYOFWEEKLAYOUT = 6;

  private static final int LAYOUT_BEDTIMETIMELAYOUT = 8;

  private static final int LAYOUT_CONTENTCARDACTIVITY = 9;

  private static final int LAYOUT_CONTENTCARDBEDTIME = 10;

  private static final int LAYOUT_CONTENTCARDCURATION = 11;

  private static final int LAYOUT_CONTENTCARDSCREENTIME = 12;

  private static final int LAYOUT_CONTENTPAGEACTIVITYDETAILITEM = 13;

  private static final int LAYOUT_CONTENTPAGEACTIVITYITEM = 14;

  private static final int LAYOUT_CONTENTPAGEBEDTIMEDETAILITEM = 15;

  private static final int LAYOUT_CONTENTPAGEBEDTIMEDETAILTIME = 16;

  private static final int LAYOUT_CONTENTPAGEBEDTIMEDETAILTIMEITEM = 17;

  private static final int LAYOUT_CONTENTPAGECARDHEADERVIEW = 18;

  private static final int LAYOUT_CONTENTPAGEGREETINGAPPBAR = 19;

  private static final int LAYOUT_CONTENTPAGEGREETINGVIEW = 20;

  private static final int LAYOUT_DASHBOARDCARDBEDTIMEGOAL = 21;

  private static final int LAYOUT_EDITBEDTIMEDAYOFWEEK = 22;

  private static final int LAYOUT_EDITBEDTIMEDAYOFWEEKITEM = 23;

  private static final int LAYOUT_EMPTYVIEW = 24;

  private static final int LAYOUT_FRAGMENTACTIVITYDETAIL = 25;

  private static final int LAYOUT_FRAGMENTADDPROFILE = 26;

  private static final int LAYOUT_FRAGMENTAPPINSLEEPSETTING = 27;

  private static final int LAYOUT_FRAGMENTBEDTIMESCREEN = 28;

  private static final int LAYOUT_FRAGMENTCHANGEFRIEND = 29;

  private static final int LAYOUT_FRAGMENTCONTENTPAGE = 30;

  private static final int LAYOUT_FRAGMENTCONTENTSETTING = 31;

  private static final int LAYOUT_FRAGMENTEDITBEDTIME = 32;

  private static final int LAYOUT_FRAGMENTPERMISSION = 33;

  private static final int LAYOUT_FRAGMENTRECYCLERVIEW = 34;

  private static final int LAYOUT_FRAGMENTSCREENTIME = 35;

  private static final int LAYOUT_FRAGMENTSCREENTIMEDETAIL = 36;

  private static final int LAYOUT_FRAGMENTSELECTAPPINSLEEP = 37;

  private static final int LAYOUT_FRAGMENTSELECTABLERECYCLERVIEW = 38;

  private static final int LAYOUT_FRAGMENTSLEEPSCREEN = 39;

  private static final int LAYOUT_FRAGMENTVALUEPAGE = 40;

  private static final int LAYOUT_LISTITEMBEDTIME = 41;

  private static final int LAYOUT_LISTITEMCURATION = 42;

  private static final int LAYOUT_LOCKTYPELAYOUT = 43;

  private static final int LAYOUT_OPTIONALPERMISSIONBEFORETOS = 44;

  private static final int LAYOUT_OPTIONALPERMISSIONSINCETOS = 45;

  private static final int LAYOUT_SELECTAPPINSLEEPITEM = 46;

  private static final int LAYOUT_SETCUSTOMAPKACTIVITY = 47;

  private static final int LAYOUT_SWITCHLISTITEM = 48;

  private static final int LAYOUT_VALUEPAGEVIEWFLIPPERITEM = 49;

  // Maps layout resource ids to the local indices used by getDataBinder.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(49);

  static {
    // Each put maps a resource id to its local index, and a later put with the same key would
    // overwrite an earlier one. The array is created with capacity 49, which matches the 49
    // entries here, so filling it does not force it to grow.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.about_kids_home, LAYOUT_ABOUTKIDSHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.apps_frag, LAYOUT_APPSFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.apps_item, LAYOUT_APPSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.badge_app_view, LAYOUT_BADGEAPPVIEW);
    // bed_time_picker_dialog_layout maps to 5 and bedtime_day_of_week_layout to 6. The switch
    // below finds them by value, so the order of the puts does not need to follow the numbers.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.bed_time_picker_dialog_layout, LAYOUT_BEDTIMEPICKERDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.bedtime_day_of_week_layout, LAYOUT_BEDTIMEDAYOFWEEKLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.bedtime_item_day_of_week, LAYOUT_BEDTIMEITEMDAYOFWEEK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.bedtime_time_layout, LAYOUT_BEDTIMETIMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.content_card_activity, LAYOUT_CONTENTCARDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.content_card_bedtime, LAYOUT_CONTENTCARDBEDTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.content_card_curation, LAYOUT_CONTENTCARDCURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.content_card_screen_time, LAYOUT_CONTENTCARDSCREENTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.content_page_activity_detail_item, LAYOUT_CONTENTPAGEACTIVITYDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.content_page_activity_item, LAYOUT_CONTENTPAGEACTIVITYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.content_page_bedtime_detail_item, LAYOUT_CONTENTPAGEBEDTIMEDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.content_page_bedtime_detail_time, LAYOUT_CONTENTPAGEBEDTIMEDETAILTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.content_page_bedtime_detail_time_item, LAYOUT_CONTENTPAGEBEDTIMEDETAILTIMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.content_page_card_header_view, LAYOUT_CONTENTPAGECARDHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.content_page_greeting_appbar, LAYOUT_CONTENTPAGEGREETINGAPPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.content_page_greeting_view, LAYOUT_CONTENTPAGEGREETINGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.dashboard_card_bed_time_goal, LAYOUT_DASHBOARDCARDBEDTIMEGOAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.edit_bedtime_day_of_week, LAYOUT_EDITBEDTIMEDAYOFWEEK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.edit_bedtime_day_of_week_item, LAYOUT_EDITBEDTIMEDAYOFWEEKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.empty_view, LAYOUT_EMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.fragment_activity_detail, LAYOUT_FRAGMENTACTIVITYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.fragment_add_profile, LAYOUT_FRAGMENTADDPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.fragment_app_in_sleep_setting, LAYOUT_FRAGMENTAPPINSLEEPSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.fragment_bedtime_screen, LAYOUT_FRAGMENTBEDTIMESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.fragment_change_friend, LAYOUT_FRAGMENTCHANGEFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.fragment_content_page, LAYOUT_FRAGMENTCONTENTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.fragment_content_setting, LAYOUT_FRAGMENTCONTENTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.fragment_edit_bedtime, LAYOUT_FRAGMENTEDITBEDTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.fragment_permission, LAYOUT_FRAGMENTPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.fragment_recyclerview, LAYOUT_FRAGMENTRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.fragment_screen_time, LAYOUT_FRAGMENTSCREENTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.fragment_screen_time_detail, LAYOUT_FRAGMENTSCREENTIMEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.fragment_select_app_in_sleep, LAYOUT_FRAGMENTSELECTAPPINSLEEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.fragment_selectable_recyclerview, LAYOUT_FRAGMENTSELECTABLERECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.fragment_sleep_screen, LAYOUT_FRAGMENTSLEEPSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.fragment_value_page, LAYOUT_FRAGMENTVALUEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.list_item_bedtime, LAYOUT_LISTITEMBEDTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.list_item_curation, LAYOUT_LISTITEMCURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.lock_type_layout, LAYOUT_LOCKTYPELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.optional_permission_before_t_os, LAYOUT_OPTIONALPERMISSIONBEFORETOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.optional_permission_since_t_os, LAYOUT_OPTIONALPERMISSIONSINCETOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.select_app_in_sleep_item, LAYOUT_SELECTAPPINSLEEPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.set_custom_apk_activity, LAYOUT_SETCUSTOMAPKACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.switch_list_item, LAYOUT_SWITCHLISTITEM);
    // This is the last of the 49 entries. Any R.layout id not put in this block resolves to 0 in
    // both getDataBinder overloads, which makes them return null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sec.android.app.torverel.R.layout.value_page_view_flipper_item, LAYOUT_VALUEPAGEVIEWFLIPPERITEM);
  }

  /**
   * Resolves a single root view to its binding. For example, suppose layoutId is
   * R.layout.apps_frag and the view's tag is "layout/apps_frag_0". The lookup gives 2, case
   * LAYOUT_APPSFRAG matches the tag, and a new AppsPageBinding is returned.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when layoutId was never put. An id from another module
    // therefore gets 0, skips the whole block, and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Every index from 1 to 49 that the lookup can return has its own case below. Each case either
    // returns a binding or throws, so once this test passes the method never reaches the trailing
    // return null.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong to this mapper, so a view of an
      // unknown layout may have no tag and still just get null.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails here with a RuntimeException, before any
      // per-layout check runs.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default case, because every value put in INTERNAL_LAYOUT_ID_LOOKUP has a case.
      // Each case calls String.equals on a literal, so a non-String tag never matches and ends in
      // that case's IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_ABOUTKIDSHOME: {
          // about_kids_home is the only layout here with two variants. The "layout" tag yields
          // AboutBinding and the "layout-land" tag yields AboutTorveRelBinding, so callers must
          // not assume one binding class for this layout.
          if ("layout/about_kids_home_0".equals(tag)) {
            return new AboutBinding(view, component);
          }
          if ("layout-land/about_kids_home_0".equals(tag)) {
            return new AboutTorveRelBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for about_kids_home is invalid. Received: " + tag);
        }
        // Single-variant layouts accept only the "layout/<name>_0" tag. A tag such as
        // "layout-land/apps_frag_0" matches nothing here and throws, unlike about_kids_home above.
        case  LAYOUT_APPSFRAG: {
          if ("layout/apps_frag_0".equals(tag)) {
            return new AppsPageBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for apps_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_APPSITEM: {
          if ("layout/apps_item_0".equals(tag)) {
            return new AppIconBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for apps_item is invalid. Received: " + tag);
        }
        // The binding class name does not need to echo the layout name. badge_app_view is bound by
        // AppItemBindingImpl, and the mapping is fixed only by this case.
        case  LAYOUT_BADGEAPPVIEW: {
          if ("layout/badge_app_view_0".equals(tag)) {
            return new AppItemBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for badge_app_view is invalid. Received: " + tag);
        }
        case  LAYOUT_BEDTIMEPICKERDIALOGLAYOUT: {
          if ("layout/bed_time_picker_dialog_layout_0".equals(tag)) {
            return new StartEndTimeBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for bed_time_picker_dialog_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_BEDTIMEDAYOFWEEKLAYOUT: {
          if ("layout/bedtime_day_of_week_layout_0".equals(tag)) {
            // Some cases call a static create with the component first and the view second, while
            // others call a constructor with the view first. Keep the order each one uses when
            // editing a case.
            return BedtimeDaysBinding.create(component, view);
          }
          throw new IllegalArgumentException("The tag for bedtime_day_of_week_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_BEDTIMEITEMDAYOFWEEK: {
          if ("layout/bedtime_item_day_of_week_0".equals(tag)) {
            return DayOfWeekBinding.create(component, view);
          }
          throw new IllegalArgumentException("The tag for bedtime_item_day_of_week is invalid. Received: " + tag);
        }
        case  LAYOUT_BEDTIMETIMELAYOUT: {
          if ("layout/bedtime_time_layout_0".equals(tag)) {
            return new BedtimeTimeBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for bedtime_time_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTCARDACTIVITY: {
          if ("layout/content_card_activity_0".equals(tag)) {
            return new CardContainerBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for content_card_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTCARDBEDTIME: {
          if ("layout/content_card_bedtime_0".equals(tag)) {
            return new BedtimeCardBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for content_card_bedtime is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTCARDCURATION: {
          if ("layout/content_card_curation_0".equals(tag)) {
            return new CurationCardBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for content_card_curation is invalid. Received: " + tag);
        }
        // content_card_screen_time yields ScreenTimeBinding2, while fragment_screen_time_detail
        // further down yields ScreenTimeBinding. The two similar names belong to different layouts
        // and are not interchangeable.
        case  LAYOUT_CONTENTCARDSCREENTIME: {
          if ("layout/content_card_screen_time_0".equals(tag)) {
            return new ScreenTimeBinding2(view, component);
          }
          throw new IllegalArgumentException("The tag for content_card_screen_time is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTPAGEACTIVITYDETAILITEM: {
          if ("layout/content_page_activity_detail_item_0".equals(tag)) {
            return AppUsageItemBinding.create(component, view);
          }
          throw new IllegalArgumentException("The tag for content_page_activity_detail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTPAGEACTIVITYITEM: {
          if ("layout/content_page_activity_item_0".equals(tag)) {
            return AppUsageBinding.create(component, view);
          }
          throw new IllegalArgumentException("The tag for content_page_activity_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTPAGEBEDTIMEDETAILITEM: {
          if ("layout/content_page_bedtime_detail_item_0".equals(tag)) {
            return BedtimeDayOfWeekBinding.create(component, view);
          }
          throw new IllegalArgumentException("The tag for content_page_bedtime_detail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTPAGEBEDTIMEDETAILTIME: {
          if ("layout/content_page_bedtime_detail_time_0".equals(tag)) {
            return BedtimeDetailBinding.create(component, view);
          }
          throw new IllegalArgumentException("The tag for content_page_bedtime_detail_time is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTPAGEBEDTIMEDETAILTIMEITEM: {
          if ("layout/content_page_bedtime_detail_time_item_0".equals(tag)) {
            return new ClockBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for content_page_bedtime_detail_time_item is invalid. Received: " + tag);
        }
        // The binding for the card header is produced through CardTitleBindingImpl.create, and the
        // declared return type is still the general ViewDataBinding.
        case  LAYOUT_CONTENTPAGECARDHEADERVIEW: {
          if ("layout/content_page_card_header_view_0".equals(tag)) {
            return CardTitleBindingImpl.create(component, view);
          }
          throw new IllegalArgumentException("The tag for content_page_card_header_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTPAGEGREETINGAPPBAR: {
          if ("layout/content_page_greeting_appbar_0".equals(tag)) {
            return ToolbarBindingImpl.create(component, view);
          }
          throw new IllegalArgumentException("The tag for content_page_greeting_appbar is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTPAGEGREETINGVIEW: {
          if ("layout/content_page_greeting_view_0".equals(tag)) {
            return GreetingBindingImpl.create(component, view);
          }
          throw new IllegalArgumentException("The tag for content_page_greeting_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDCARDBEDTIMEGOAL: {
          if ("layout/dashboard_card_bed_time_goal_0".equals(tag)) {
            return BedTimeGoalCardBinding.create(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_card_bed_time_goal is invalid. Received: " + tag);
        }
        case  LAYOUT_EDITBEDTIMEDAYOFWEEK: {
          if ("layout/edit_bedtime_day_of_week_0".equals(tag)) {
            return WeekdayItemsBindingImpl.create(component, view);
          }
          throw new IllegalArgumentException("The tag for edit_bedtime_day_of_week is invalid. Received: " + tag);
        }
        case  LAYOUT_EDITBEDTIMEDAYOFWEEKITEM: {
          if ("layout/edit_bedtime_day_of_week_item_0".equals(tag)) {
            return new DayOfWeekToggleBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for edit_bedtime_day_of_week_item is invalid. Received: " + tag);
        }
        // empty_view uses EmptyViewBindingImpl.create. The fragment_recyclerview case further down
        // builds a separate RecyclerEmptyViewBinding, so these two are independent entries.
        case  LAYOUT_EMPTYVIEW: {
          if ("layout/empty_view_0".equals(tag)) {
            return EmptyViewBindingImpl.create(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACTIVITYDETAIL: {
          if ("layout/fragment_activity_detail_0".equals(tag)) {
            return DualRecyclerBindingImpl.create(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_activity_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDPROFILE: {
          if ("layout/fragment_add_profile_0".equals(tag)) {
            return new ProfileEditorBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_add_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPINSLEEPSETTING: {
          if ("layout/fragment_app_in_sleep_setting_0".equals(tag)) {
            return new SleepScreenAppsBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_app_in_sleep_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBEDTIMESCREEN: {
          if ("layout/fragment_bedtime_screen_0".equals(tag)) {
            return BedtimeScreenBinding.create(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bedtime_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANGEFRIEND: {
          if ("layout/fragment_change_friend_0".equals(tag)) {
            return RandomPreviewBinding.create(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTENTPAGE: {
          if ("layout/fragment_content_page_0".equals(tag)) {
            return ContentPageBindingImpl.create(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_content_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTENTSETTING: {
          if ("layout/fragment_content_setting_0".equals(tag)) {
            return SwitchListBindingImpl.create(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_content_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITBEDTIME: {
          if ("layout/fragment_edit_bedtime_0".equals(tag)) {
            return EditBedtimeBinding.create(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_bedtime is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERMISSION: {
          if ("layout/fragment_permission_0".equals(tag)) {
            return new PermissionDescriptionBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_permission is invalid. Received: " + tag);
        }
        // fragment_recyclerview and fragment_selectable_recyclerview are separate resource ids
        // with separate indices, 34 and 38, and each yields its own binding class.
        case  LAYOUT_FRAGMENTRECYCLERVIEW: {
          if ("layout/fragment_recyclerview_0".equals(tag)) {
            return new RecyclerEmptyViewBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_recyclerview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCREENTIME: {
          if ("layout/fragment_screen_time_0".equals(tag)) {
            return ScreenTimeSwitchBindingImpl.create(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_screen_time is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCREENTIMEDETAIL: {
          if ("layout/fragment_screen_time_detail_0".equals(tag)) {
            return new ScreenTimeBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_screen_time_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTAPPINSLEEP: {
          if ("layout/fragment_select_app_in_sleep_0".equals(tag)) {
            return SwitchRecyclerBindingImpl.create(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_app_in_sleep is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTABLERECYCLERVIEW: {
          if ("layout/fragment_selectable_recyclerview_0".equals(tag)) {
            return SelectableRecyclerBindingImpl.create(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_selectable_recyclerview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSLEEPSCREEN: {
          if ("layout/fragment_sleep_screen_0".equals(tag)) {
            return PlayTimeLimitBinding.create(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sleep_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVALUEPAGE: {
          if ("layout/fragment_value_page_0".equals(tag)) {
            return ValuePageBinding.create(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_value_page is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMBEDTIME: {
          if ("layout/list_item_bedtime_0".equals(tag)) {
            return BedtimeListBinding.create(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_bedtime is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCURATION: {
          if ("layout/list_item_curation_0".equals(tag)) {
            return new CurationAppItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for list_item_curation is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCKTYPELAYOUT: {
          if ("layout/lock_type_layout_0".equals(tag)) {
            return LockTypeBindingImpl.create(component, view);
          }
          throw new IllegalArgumentException("The tag for lock_type_layout is invalid. Received: " + tag);
        }
        // The two optional-permission layouts, before_t_os and since_t_os, are distinct resources.
        // They map to ContactsPermissionBindingImpl and PermissionGroupBinding respectively, and
        // each accepts only its own tag.
        case  LAYOUT_OPTIONALPERMISSIONBEFORETOS: {
          if ("layout/optional_permission_before_t_os_0".equals(tag)) {
            return ContactsPermissionBindingImpl.create(component, view);
          }
          throw new IllegalArgumentException("The tag for optional_permission_before_t_os is invalid. Received: " + tag);
        }
        case  LAYOUT_OPTIONALPERMISSIONSINCETOS: {
          if ("layout/optional_permission_since_t_os_0".equals(tag)) {
            return PermissionGroupBinding.create(component, view);
          }
          throw new IllegalArgumentException("The tag for optional_permission_since_t_os is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTAPPINSLEEPITEM: {
          if ("layout/select_app_in_sleep_item_0".equals(tag)) {
            return new AppIconBinding2(view, component);
          }
          throw new IllegalArgumentException("The tag for select_app_in_sleep_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SETCUSTOMAPKACTIVITY: {
          if ("layout/set_custom_apk_activity_0".equals(tag)) {
            return VelveVioErrorBinding.create(component, view);
          }
          throw new IllegalArgumentException("The tag for set_custom_apk_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SWITCHLISTITEM: {
          if ("layout/switch_list_item_0".equals(tag)) {
            return SwitchItemBindingImpl.create(component, view);
          }
          throw new IllegalArgumentException("The tag for switch_list_item is invalid. Received: " + tag);
        }
        // This is the highest index, 49. Any new layout would take 50 and need a matching put and
        // case, as well as a larger capacity for the lookup table if the growth is to be avoided.
        case  LAYOUT_VALUEPAGEVIEWFLIPPERITEM: {
          if ("layout/value_page_view_flipper_item_0".equals(tag)) {
            return new ValuePageBinding2(view, component);
          }
          throw new IllegalArgumentException("The tag for value_page_view_flipper_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup returned 0, meaning layoutId is not one of the 49 layouts put
    // in the static block.
    return null;
  }

  /**
   * This overload is for layouts whose content is given as several root views. It resolves the
   * layout the same way as the single-view overload, but reads only the first view's tag.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup runs, so views[0] below is never read
    // from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same lookup as the single-view overload, and an unknown id gives 0 here too.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout, the first view must carry a tag or a RuntimeException is thrown. No
      // view after index 0 is inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // For every input that does not throw, including known layouts whose first view has a tag,
    // this overload returns null.
    return null;
  }

  /**
   * Converts a tag string to its layout resource id by looking it up in LayoutIds.LAYOUT_KEYS.
   */
  @Override
  public final int getLayoutId(String tag) {
    // A null tag returns 0 before the table is consulted, so the lookup is never called with a
    // null key.
    if (tag == null) {
      return 0;
    }
    // The table value is cast to Integer. The result is null when the tag is absent and is turned
    // into 0 on the next line.
    Integer tmpVal = (Integer) LayoutIds.LAYOUT_KEYS.get(tag);
    // Unboxing a null Integer would throw a NullPointerException, so the null check maps an
    // unknown tag to 0, the same "no layout" value that SparseIntArray.get gives in getDataBinder.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Converts a binding property id to its name through BindingIds.PROPERTY_NAMES.
   */
  @Override
  public final String convertBrIdToString(int localId) {
    // The result is cast to String and returned as is. Unlike getLayoutId, there is no fallback
    // value, so whatever the table yields for an unknown id goes straight to the caller.
    String tmpVal = (String) BindingIds.PROPERTY_NAMES.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers to be consulted besides this one. The list holds exactly one entry.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added below, and each call builds a new list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Each call creates a new instance of the base adapters mapper rather than reusing a shared
    // one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
