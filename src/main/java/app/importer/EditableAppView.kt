/*
 * Draws one editable home-grid cell: an icon plus a title, placed beside or below it depending on
 * the full-screen layout. Both are sized as fractions of the cell's layout params. A long press
 * opens a DeleteButtonPopup above or below the icon. A later move beyond a fifth of the icon
 * width, while dragState is STATE_POPUP_SHOW, starts a system drag with this view as the local
 * state. DragTargetLayout.getDraggedApp reads that local state back as an EditableAppView and its
 * tag as AppInfo2, so tag must keep holding the app.
 */
package app.importer

import analytics.AnalyticsHelper
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils.loadAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.bitmap.DisplayConstants
import app.bitmap.ScreenUtils
import app.icons.AppLabelResolver
import app.icons.ImageLoaderHolder
import app.text.KidsUtils
import app.theme.ThemeResources
import app.ui.launch.removeShadow
import com.sec.android.app.torverel.R
import config.options.AppInfo2
import config.options.AppKind
import kotlin.math.pow
import kotlin.math.sqrt

class EditableAppView(
    context: Context,
    appModel: AppInfo2,
    params: ViewGroup.LayoutParams,
    private val position: Int,
    private val modeChangeOwner: PopupActionHandler?,
    actions: PopupActionHandler?
) : RelativeLayout(context), View.OnTouchListener, View.OnLongClickListener {
    var dragState: DragState = DragState.STATE_NONE
    private val touchDownPoint = Point()
    /**
     * Uses the same animation resource as scaleDownAnimation, but as a separate lazily loaded
     * instance.
     */
    private val selectionAnimation: Animation by lazy { loadAnimation(context, R.anim.down_scale_animation) }
    private val scaleDownAnimation: Animation by lazy { loadAnimation(context, R.anim.down_scale_animation) }
    private val scaleUpAnimation: Animation by lazy { loadAnimation(context, R.anim.up_scale_animation) }
    private val longClickAnimation: Animation by lazy { loadAnimation(context, R.anim.long_click_app_icon) }
    val icon: ImageView
    @JvmField val title: TextView
    @JvmField val popup: DeleteButtonPopup
    @JvmField val label: String

    init {
        View.inflate(
            context, if (ScreenUtils.isFullScreenLayout(context)) R.layout.editable_app_item_title_beside else R.layout.editable_app_item_title_belowed, this
        )
        icon = findViewById(R.id.app_icon)
        title = findViewById(R.id.app_title)
        isFocusable = true
        tag = appModel
        layoutParams = params

        val appLabelResolver = AppLabelResolver.getAppTitleLoader()
        // Stub packages resolve their label with false as the second argument, and all other
        // packages with true.
        label = appLabelResolver.getAppLabel(appModel.packageName, AppKind.STUB != appModel.packType)
        // The row and column are 1-based and derived from the grid position. With a span of 4,
        // position 5 reads as row 2, column 2.
        contentDescription = KidsUtils.replaceNewlinesWithSpace(label) + ", " + context.getString(
                R.string.talkback_now_at_row_column,
                position / DisplayConstants.compactSpan + 1,
                position % DisplayConstants.compactSpan + 1
            )


        val appInfo = tag as AppInfo2
        val removable = appInfo.isRemovable()
        // The delete listener gets the removable flag either way. For apps that are not removable,
        // only the button text and icon are dimmed to half opacity.
        popup = DeleteButtonPopup(context, KidsUtils.replaceNewlinesWithSpace(label), DeleteConfirmClickListener(removable, actions, appInfo, this), PopupDismissListener(this)).also {
            if (!removable) {
                val contentView = it.contentView
                contentView.findViewById<View>(R.id.button_delete_text)?.alpha = 0.5f
                contentView.findViewById<View>(R.id.button_delete_icon)?.alpha = 0.5f
            }
        }

        setOnTouchListener(this)
        setOnLongClickListener(this)

        val packageName = appModel.packageName
        title.text = label

        with(title) {
            setTextColor(ThemeResources.getColor(this.context, R.color.apps_title_color))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getAppTitleValue(R.integer.app_title, this.context).toFloat())
            // In RTL the title is flipped horizontally. The icon gets the same treatment further
            // down.
            rotationY = if (ScreenUtils.isRtlLayout()) 180f else 0f
        }

        if (!ThemeResources.getBoolean(R.bool.apps_title_shadow_used_bool, title.context)) {
            title.removeShadow()
        }

        (title.layoutParams as LinearLayout.LayoutParams).apply {
            // Inside this apply block, layoutParams resolves to the cell's own params. The title
            // margin is a fraction of the cell width in full-screen mode and of its height
            // otherwise.
            if (ScreenUtils.isFullScreenLayout(context)) marginStart = ScreenUtils.getMarginFraction(context, R.fraction.edit_home_title_margin, layoutParams.width)
            else topMargin = ScreenUtils.getMarginFraction(context, R.fraction.edit_home_title_margin, layoutParams.height)
        }

        // The icon is square. Its side is a fraction of the cell width in full-screen mode, which
        // also adds a start margin, and a fraction of the height otherwise.
        val size = if (ScreenUtils.isFullScreenLayout(context)) {
            (icon.layoutParams as LinearLayout.LayoutParams).marginStart = ScreenUtils.getMarginFraction(context, R.fraction.edit_home_icon_start_margin, layoutParams.width)
            ScreenUtils.getMarginFraction(context, R.fraction.edit_home_icon_size, layoutParams.width)
        } else {
            ScreenUtils.getMarginFraction(context, R.fraction.edit_home_icon_size, layoutParams.height)
        }

        icon.layoutParams.width = size
        icon.layoutParams.height = size
        icon.rotationY = if (ScreenUtils.isRtlLayout()) 180f else 0f
        ImageLoaderHolder.instance.loadIconInto(icon, packageName)
    }

    /**
     * Every branch returns false so that long-click detection keeps receiving events.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownPoint[event.x.toInt()] = event.y.toInt()
                icon.startAnimation(scaleDownAnimation)
                false
            }

            MotionEvent.ACTION_MOVE -> {
                val curPoint = Point(event.x.toInt(), event.y.toInt())
                val distance = sqrt(
                    (touchDownPoint.x - curPoint.x).toDouble()
                        .pow(2.0) + (touchDownPoint.y - curPoint.y).toDouble().pow(2.0)
                )
                // The threshold is a fifth of the icon width. For a 100 px icon, a move of (12,
                // 16) is exactly 20 and does not count, while (15, 16) is about 21.9 and does.
                if (distance > icon.layoutParams.width * .2) {
                    if (dragState == DragState.STATE_POPUP_SHOW) {
                        popup.let { if (it.isShowing) it.dismiss() }
                        val shadow = AppDragShadowBuilder(curPoint, this, icon)
                        startDragAndDrop(null, shadow, this, View.DRAG_FLAG_OPAQUE)
                        // This calls the override below, which hides only the icon and title.
                        visibility = View.INVISIBLE
                        dragState = DragState.STATE_DRAG
                    } else {
                        // A large move with no popup showing cancels the pending long press, so
                        // dragging a finger never opens the popup.
                        visibility = View.VISIBLE
                        this.cancelLongPress()
                    }
                }
                false
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // After a drag has started, no animation runs. The list owner is told to cancel in
                // every case.
                if (dragState == DragState.STATE_NONE) icon.startAnimation(scaleUpAnimation)
                else if (dragState == DragState.STATE_POPUP_SHOW) icon.startAnimation(selectionAnimation)
                modeChangeOwner?.adapter?.listener?.onCancel()
                false
            }

            else -> false
        }
    }

    /**
     * popupX centres the popup on the icon's on-screen rectangle. contentHeight adds together the
     * anchor, button and title minimum heights. That total is checked against the room on the
     * chosen side.
     */
    override fun onLongClick(v: View?): Boolean {
        dragState = DragState.STATE_NONE
        val rect = Rect()
        icon.getGlobalVisibleRect(rect)
        val popupX = rect.centerX() - popup.popupWidth / 2
        val resources = popup.contentView.resources
        val titleHeight = resources.getDimensionPixelSize(R.dimen.delete_app_popup_title_min_height)
        val bodyHeight = resources.getDimensionPixelSize(R.dimen.delete_app_popup_button_min_height) + titleHeight
        val contentHeight = resources.getDimensionPixelSize(R.dimen.delete_app_popup_anchor_height) + bodyHeight

        // Place the popup below the icon when it fits there (landscape) or lacks room above (portrait)
        val showBelow = if (ScreenUtils.isLandscape(popup.contentView.context)) {
            rect.bottom + contentHeight < popup.popupMargin
        } else {
            // For example, with rect.top 400, popupHeight 600 and popupMargin 100, the room is
            // -100, which is below any contentHeight, so the popup goes below the icon.
            rect.top - (popup.popupHeight - popup.popupMargin) < contentHeight
        }
        // The unused anchor arrow is hidden. The layout listener is registered before the popup is
        // shown, so it sees the popup's layout pass.
        val anchor = if (showBelow) {
            popup.contentView.findViewById<View>(R.id.popup_anchor_bottom)?.visibility = View.INVISIBLE
            val anchorView = popup.contentView.findViewById<View>(R.id.popup_anchor_top)
            popup.contentView.viewTreeObserver.addOnGlobalLayoutListener(PopupAnchorLayoutListener(popup, popupX, anchorView))
            rect.bottom to (Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        } else {
            popup.contentView.findViewById<View>(R.id.popup_anchor_top)?.visibility = View.INVISIBLE
            val anchorView = popup.contentView.findViewById<View>(R.id.popup_anchor_bottom)
            popup.contentView.viewTreeObserver.addOnGlobalLayoutListener(PopupAnchorLayoutListener(popup, popupX, anchorView))
            (popup.popupHeight - rect.top) to (Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        }

        // Shown below, y is the icon's bottom edge measured from the top. Shown above, y is
        // popupHeight minus the icon's top, measured from the bottom.
        popup.showAtLocation(
            popup.contentView, anchor.second, popupX, anchor.first
        )

        // The title is hidden while the popup is open, and the icon replays the long-click
        // animation from a cleared state.
        icon.clearAnimation()
        title.visibility = View.INVISIBLE
        icon.visibility = View.VISIBLE
        icon.startAnimation(longClickAnimation)

        modeChangeOwner?.adapter?.listener?.onRefresh()
        AnalyticsHelper.insertLogWithDefaults(12, "Page216", "event2051", null)
        return true
    }

    /**
     * Does not call super, so the view's own visibility never changes. Only the icon and title
     * change, and the icon's running animation is cleared first.
     */
    override fun setVisibility(visibility: Int) {
        icon.clearAnimation()
        title.visibility = visibility
        icon.visibility = visibility
    }

    fun getModeChangeCallback(): ModeChangeListener? {
        return modeChangeOwner
    }

    fun getPosition(): Int {
        return position
    }

    fun getTitle(): String {
        return label
    }

}
