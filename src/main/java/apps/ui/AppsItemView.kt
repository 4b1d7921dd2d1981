/*
 * Binds one app tile in the apps grid. The constructor sizes the icon, gift image and title from
 * screen fractions and wires the touch and click handlers. It also stores itself as the root
 * view's tag so that page code can find the tile again. updateState then draws the tile for its
 * bound AppInfo2 in one of three modes: packed gift, uninstalled stub or installed app.
 * setTitleText applies the themed label, and launchApp starts the app only when it has a non-empty
 * path.
 */
package apps.ui

import android.content.Context
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.actions.ClickDispatcher
import app.actions.TouchDispatcher
import app.bitmap.AccessibilityUtils
import app.bitmap.IntentHelper
import app.bitmap.ScreenUtils
import app.creations.detail.ActionCallback
import app.databinding2.AppIconBaseBinding
import app.device.CustomSourceProvider
import delegates.DelegateHolder
import app.icons.AppIconLoader
import app.icons.AppLabelResolver
import app.icons.CustomCacheSync
import app.kidsmode.util.KidsModeUtils
import app.monitor.SharedStateHolder
import app.theme.ThemeResources
import app.ui.launch.removeShadow
import app.usage3.AppLauncher
import app.usage3.AppListRepository
import animation.AnimationViewLayout
import config.options.AppInfo2
import config.options.AppKind
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.notification.ui.BadgeTextView
import kids.notification.NotificationStats
import app.torverel.media.CheckerCallbacks
import screentime2.CustomDataHolder

class AppsItemView(
    val itemBinding: AppIconBaseBinding,
    val pageListener: (TorveRelEvent) -> Unit,
    val activityResult: HomeActivityLaunchers,
    val badgeText: BadgeTextView,
    val itemLayout: ConstraintLayout,
    val iconView: ImageView,
    val giftImage: ImageView,
    val titleView: TextView,
    val animationHolder: AnimationViewLayout
) {
    val context: Context = itemBinding.root.context
    val interactionHelper: AppLauncher = AppLauncher(5)
    var touchController: SharedStateHolder = SharedStateHolder(this, AppListRepository(CustomSourceProvider.hasItems()))
    val pressAction: DelegateHolder
    val dropAction: CheckerCallbacks

    init {
        // maxLength is the icon edge in pixels; it is used for both icon dimensions and scaled
        // down for the gift image.
        val maxLength = ScreenUtils.getMarginFraction(context, R.fraction.apps_item_icon_size, 3)

        itemLayout.setOnTouchListener(TouchDispatcher(2, ButtonTouchListener(this, itemLayout)))
        itemLayout.setOnClickListener(ClickDispatcher(25, this))
        itemLayout.setPadding(
            itemLayout.paddingLeft, ScreenUtils.getMarginFraction(itemLayout.context, R.fraction.apps_item_layout_padding_top, 2),
            itemLayout.paddingRight, itemLayout.paddingBottom
        )
        iconView.layoutParams.apply {
            height = maxLength
            width = maxLength
        }
        giftImage.layoutParams.apply {
            // The gift image is 40% of the icon edge, truncated to an int, so a 150 px icon gives
            // a 60 px gift image.
            width = (maxLength * 0.4f).toInt()
            height = (maxLength * 0.4f).toInt()
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getAppTitleValue(R.integer.app_title, titleView.context).toFloat())

        // A selected binding lays the title out with a start margin and a fixed width; otherwise
        // only the top margin is changed.
        if (itemBinding.selected) {
            (titleView.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = ScreenUtils.getMarginFraction(titleView.context, R.fraction.apps_item_title_top_margin, 1)
                width = ScreenUtils.getMarginFraction(titleView.context, R.fraction.apps_item_title_width, 1)
            }
        } else {
            (titleView.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = ScreenUtils.getMarginFraction(titleView.context, R.fraction.apps_item_title_top_margin, 2)
            }
        }

        (itemBinding.root as? ViewGroup)?.clipChildren = false
        // AppsPageController.refreshTiles and refreshItem find tiles by this tag, so it must be
        // this AppsItemView itself.
        itemBinding.root.tag = this
        pressAction = DelegateHolder(5, this)
        dropAction = CheckerCallbacks(10, this)
    }

    fun launchApp(appInfo: AppInfo2) {
        val path = appInfo.path
        // A null or empty path leaves nothing to launch, so a warning is logged and no intent is
        // sent.
        if (path == null || path.isEmpty()) {
            app.logging.LogHelper.logWarning("Cannot launch application for : ", appInfo.packageName, "m")
            return
        }
        IntentHelper.startActivitySafely(context, KidsModeUtils.createLaunchIntent(appInfo, ThemeResources.urlParams))
    }

    fun updateState() {
        val topView = animationHolder.topView
        val bottomView = animationHolder.bottomView
        // Without a bound AppInfo2, nothing is drawn and every view keeps its current state.
        val item = itemBinding.appInfo ?: return

        KidsModeUtils.logInfo("m", "${item.packageName} - isStub : ${item.path.isNullOrEmpty()}")

        // For packed items the gift animations are set up only while the top view is still GONE,
        // so repeated calls don't restart them or add another global layout listener.
        if (AppKind.PACKED == item.packType) {
            if (topView.visibility == View.GONE) {
                topView.visibility = View.VISIBLE
                topView.setAnimation("gift_shine.json")
                topView.repeatCount = 1
                topView.speed = 1.3f
                animationHolder.settings = CustomDataHolder(1, topView, animationHolder)
                topView.viewTreeObserver.addOnGlobalLayoutListener(animationHolder.settings)
                bottomView.setAnimation("gift_unpack.json")
                bottomView.loop(false)
            }
            giftImage.visibility = View.GONE
            itemLayout.contentDescription = context.getString(R.string.talkback_gift_box)
            AccessibilityUtils.addAccessibilityAction(itemLayout, context.getString(R.string.talkback_open))
            return
        }

        // A stub item hides both animation views and shows the gift image. Its icon is darkened
        // with a black 40% alpha filter, and its description gives the not-installed text followed
        // by the label.
        if (AppKind.STUB == item.packType) {
            topView.visibility = View.GONE
            bottomView.visibility = View.GONE
            giftImage.visibility = View.VISIBLE

            val itemInfo = itemBinding.appInfo ?: return
            val appTitle = AppLabelResolver.getAppTitleLoader().getAppLabel(itemInfo.packageName, true)
            setTitleText(appTitle)

            val iconFileNames = AppIconLoader.iconFileNames
            CustomCacheSync.iconLoader.loadIconInto(iconView, itemInfo.packageName)
            iconView.setColorFilter(context.getColor(R.color.black_alpha_40))

            itemLayout.contentDescription = context.getString(R.string.talkback_not_installed) + ", " + appTitle
            AccessibilityUtils.addAccessibilityAction(itemLayout, context.getString(R.string.talkback_download))
            return
        }

        // An installed app clears every overlay that the other two modes may have left, because
        // updateState can run again on the same tile.
        topView.visibility = View.GONE
        bottomView.visibility = View.GONE
        giftImage.visibility = View.GONE

        val itemInfo = itemBinding.appInfo ?: return
        val title = AppLabelResolver.getAppTitleLoader().getAppLabel(itemInfo.packageName, true)
        itemLayout.contentDescription = title
        setTitleText(title)

        val iconFileNames = AppIconLoader.iconFileNames
        CustomCacheSync.iconLoader.loadIconInto(iconView, itemInfo.packageName)

        // Badges are updated only when the secure setting notification_badging is 1, which is also
        // the value used when the setting is absent. A non-empty badge replaces the plain label
        // description with the badge's container description.
        if (Settings.Secure.getInt(context.contentResolver, "notification_badging", 1) == 1) {
            val currentNoti = NotificationStats.getNotificationCount(itemInfo.packageName)
            badgeText.update(currentNoti, title)
            if (!badgeText.text.isNullOrEmpty())
                itemLayout.contentDescription = badgeText.containerDescription
        }

        // A transparent filter undoes the darkening that the stub branch applies.
        iconView.setColorFilter(context.getColor(R.color.transparent))
        AccessibilityUtils.addAccessibilityAction(itemLayout, context.getString(R.string.talkback_open))
    }

    /**
     * Sets the label and its theme colour. The shadow is removed only when the theme flag
     * apps_title_shadow_used_bool is false; otherwise the layout's own shadow stays.
     */
    fun setTitleText(title: String) {
        titleView.text = title
        titleView.setTextColor(ThemeResources.getColor(titleView.context, R.color.apps_title_color))

        if (!ThemeResources.getBoolean(R.bool.apps_title_shadow_used_bool, titleView.context))
            titleView.removeShadow()
    }
}
