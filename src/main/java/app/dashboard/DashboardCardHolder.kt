/*
 * Builds and binds one of three dashboard cards, picking layout, base card type and behaviour from
 * the type number. The secondary constructor inflates the view first, init wires fixed listeners
 * and registers the card's data source with the view model under cardId, and bindListener later
 * fills the views from the view model's current values; setProfileImage and setProfileName finish
 * the profile card.
 */
package app.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.actions.ClickDispatcher
import app.ui.callbacks.ToggleCheckListener
import app.bitmap.AccessibilityUtils
import app.bitmap.LocaleUtils
import com.sec.android.app.torverel.parentalcontrol.common.utils.ProfileImageLoader
import analytics.AnalyticsHelper
import app.bitmap.DateProvider
import app.kidsmode.util.KidsModeUtils
import app.handler.MultiTypeHandler
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.MaskImageView
import com.sec.android.app.torverel.parentalcontrol.common.ui.SwitchListView
import app.databinding2.SingleTextBinding
import app.pin.ClickActionListener as ClickHandler
import transform.MappedFlow
import kotlinx.coroutines.flow.distinctUntilChanged

// type 0: bedtime goal card, 1: content page card, 2: profile card
class DashboardCardHolder private constructor(
    private val parent: ViewGroup,
    @JvmField val viewModel: DashboardViewModel,
    private val type: Int,
    inflated: Pair<View, SingleTextBinding?>
) : CardViewHolder(inflated.first, cardTypeOf(type)) {

    /**
     * Inflation happens in the delegation call, before the instance exists, so the base holder
     * receives the finished view; the binding half is set only for the bedtime layout.
     */
    constructor(parent: ViewGroup, viewModel: DashboardViewModel, type: Int) :
        this(parent, viewModel, type, inflateCard(parent, type))

    @JvmField
    val context: Context = parent.context
    /**
     * Non-null only for types other than 1 and 2; the bedtime branch of bindListener asserts it
     * with !!.
     */
    private val binding: SingleTextBinding? = inflated.second
    /**
     * Assigned only in the type 1 branch of init; reading it for any other type throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var switchButton: CompoundButton

    init {
        when (type) {
            1 -> {
                // Relies on the content page layout inflating a SwitchListView root; any other
                // view fails here with ClassCastException.
                val switchListView = itemView as SwitchListView
                switchListView.subTextView.text = context.getString(
                    R.string.content_page_card_desc,
                    LocaleUtils.getLocalizedString(R.string.app_name)
                )
                switchButton = switchListView.switchButton
                switchButton.setOnCheckedChangeListener(ToggleCheckListener(4, this))
                itemView.setOnClickListener(ClickDispatcher(21, this))
                // distinctUntilChanged drops a mapped value equal to the previous one, so the card
                // is only notified when that value actually differs.
                viewModel.attachSources(cardId, MappedFlow(viewModel.dashboardState, 17).distinctUntilChanged())
            }
            2 -> {
                cornerFlags = 0
                itemView.setBackgroundResource(R.color.background_color)
                // Unlike the content page card, the profile card follows dashboardState
                // unfiltered, so every emission reaches it.
                viewModel.attachSources(cardId, viewModel.dashboardState)
            }
            else -> {
                setHeaderText(context.getString(R.string.bedtime))
                itemView.findViewById<View>(R.id.dashboard_card_header)?.isFocusable = false
                headerText?.isFocusable = false
                // Types other than 1 and 2 land here, so they follow bedTimes like the bedtime
                // card.
                viewModel.attachSources(cardId, viewModel.bedTimes)
            }
        }
    }

    /**
     * Content comes from the view model's current values; item is only stored as listener for
     * types 1 and 2, and type 0 ignores it.
     */
    override fun bindListener(item: MultiTypeHandler?) {
        when (type) {
            0 -> {
                setViewMoreVisibility(View.VISIBLE)
                val clickListener = MenuClickListener(this, 0)
                val more = viewMoreButton
                if (more != null) {
                    more.setOnClickListener(clickListener)
                    AccessibilityUtils.setButtonAccessibility(more)
                }
                more?.contentDescription =
                    context.getString(R.string.bedtime) + ", " + context.getString(R.string.view_more)
                val bedTimes = viewModel.bedTimes.value
                val empty = bedTimes.isEmpty()
                // Picks the first enabled bedtime active on today's weekday; when several match,
                // list order decides which one is shown.
                val todayBedTime = bedTimes.firstOrNull {
                    it.enabled && it.isEnabledOn(DateProvider.getCurrentDate().dayOfWeek)
                }
                val goalBinding = binding!!
                // No bedtimes asks the user to set a goal, bedtimes without one for today says so,
                // and a match shows its time range, each with its own click target.
                if (!empty) {
                    if (todayBedTime != null) {
                        goalBinding.titleText.setOnClickListener(ClickHandler(7, this, todayBedTime))
                        goalBinding.titleText.text = buildString {
                            append(com.bumptech.glide.c.x(todayBedTime.startTime, context))
                            append(" ~ ")
                            append(com.bumptech.glide.c.x(todayBedTime.endTime, context))
                            // A start later than the end means the period crosses midnight, e.g.
                            // 22:00 to 07:00, so the next-day label is appended after the range.
                            if (todayBedTime.startTime.isAfter(todayBedTime.endTime)) {
                                append(" ")
                                append(context.getString(R.string.bedtime_next_day))
                            }
                        }
                    } else {
                        goalBinding.titleText.setOnClickListener(MenuClickListener(this, 1))
                        goalBinding.titleText.text = context.getString(R.string.bedtime_no_bedtime_set_for_today)
                    }
                } else {
                    goalBinding.titleText.setOnClickListener(MenuClickListener(this, 2))
                    goalBinding.titleText.text = context.getString(R.string.bedtime_tap_here_to_set_a_bed_time_goal)
                }
            }
            1 -> {
                this.listener = item
                val profile = viewModel.dashboardState.value
                val checked = profile != null && profile.showContentPage
                (switchButton as SwitchCompat).isChecked = checked
                itemView.contentDescription = context.getString(R.string.content_page_card_title) + ", " +
                    context.getString(R.string.content_page_card_desc, LocaleUtils.getLocalizedString(R.string.app_name))
            }
            else -> {
                this.listener = item
                // A NullPointerException anywhere in the profile binding is logged and ends the
                // binding early, leaving views not yet updated unchanged.
                try {
                    val profile = viewModel.dashboardState.value
                    if (profile != null) {
                        setProfileImage(profile.pin, profile.profileBgColor)
                        setProfileName(profile.userName)
                        val birthday = profile.birthDate
                        val birthdayView = itemView.findViewById<TextView>(R.id.profile_birthday)
                        // A null birthday, or one on or before 1970-01-01 (epoch day not above
                        // zero), counts as unset; INVISIBLE rather than GONE keeps its layout
                        // space.
                        if ((birthday?.toEpochDay() ?: 0L) > 0L) {
                            birthdayView.text = birthday?.let { KidsModeUtils.formatDate(it) }
                            birthdayView.visibility = View.VISIBLE
                        } else {
                            birthdayView.visibility = View.INVISIBLE
                        }
                    }
                } catch (e: NullPointerException) {
                    KidsModeUtils.logError("b", "NullPointerException : $e")
                }
            }
        }
    }

    /**
     * Sets the picture's edit click target and accessibility role, starts the image load, then
     * records which kind of photo value the profile has.
     */
    fun setProfileImage(photo: String?, photoSignature: String?) {
        val imageView = itemView.findViewById<MaskImageView>(R.id.profile_image)
        imageView.setOnClickListener(ProfileClickListener(this, 1))
        AccessibilityUtils.setRoleDescription(imageView, imageView.context.getString(R.string.header_button_edit))
        ProfileImageLoader.getInstance().load(photo, photoSignature, imageView)
        // 0: no photo, 1: photo value contains "@", 2: any other photo value
        val status = if (photo.isNullOrEmpty()) {
            0
        } else if (photo.contains("@")) {
            1
        } else {
            2
        }
        AnalyticsHelper.putStatusPref(context, "status9100", status)
    }

    /**
     * An empty name shows the guide text, hides the name and view-more button and drops the
     * picture from accessibility; otherwise the name, a view-all button and an edit-profile
     * description are shown.
     */
    fun setProfileName(name: String) {
        val guideView = itemView.findViewById<TextView>(R.id.profile_guide)
        val nameView = itemView.findViewById<TextView>(R.id.profile_name)
        val imageView = itemView.findViewById<MaskImageView>(R.id.profile_image)
        val more = viewMoreButton
        if (name.length == 0) {
            guideView.visibility = View.VISIBLE
            nameView.visibility = View.INVISIBLE
            setViewMoreVisibility(View.INVISIBLE)
            imageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        } else {
            guideView.visibility = View.INVISIBLE
            nameView.visibility = View.VISIBLE
            nameView.text = name
            setViewMoreVisibility(View.VISIBLE)
            more?.text = context.getString(R.string.view_all)
            more?.contentDescription = context.getString(R.string.talkback_all_profiles)
            val clickListener = ProfileClickListener(this, 0)
            if (more != null) {
                more.setOnClickListener(clickListener)
                AccessibilityUtils.setButtonAccessibility(more)
            }
            imageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            imageView.contentDescription = context.getString(R.string.edit_profile, name)
        }
        // Limit the button width to the space right of the centered profile image
        val resources = context.resources
        val halfWidth = parent.width / 2
        val imageEnd = resources.getDimensionPixelOffset(R.dimen.dashboard_profile_img_size) / 2 + halfWidth
        val nameStart = resources.getDimensionPixelOffset(R.dimen.dashboard_profile_img_margin_end) + imageEnd
        // Worked example: parent width 1080, image size 200, image margin 24, button margin 32
        // give halfWidth 540, imageEnd 640, nameStart 664 and maxWidth 1080 - 664 - 32 = 384.
        val maxWidth = parent.width - nameStart -
            resources.getDimensionPixelOffset(R.dimen.dashboard_card_with_button_margin_end)
        more?.maxWidth = maxWidth
        // The container click carries the current name, so a fresh listener replaces the old one
        // on every call.
        itemView.findViewById<View>(R.id.profile_container).setOnClickListener(ClickHandler(9, name, this))
    }

    companion object {
        /**
         * Lives in the companion because the secondary constructor calls it before the instance
         * exists; views are not attached to parent, leaving that to the list.
         */
        private fun inflateCard(parent: ViewGroup, type: Int): Pair<View, SingleTextBinding?> =
            when (type) {
                1 -> LayoutInflater.from(parent.context)
                    .inflate(R.layout.dashboard_card_content_page, parent, false) to null
                2 -> LayoutInflater.from(parent.context)
                    .inflate(R.layout.dashboard_card_profile, parent, false) to null
                else -> {
                    val binding = SingleTextBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                    binding.root to binding
                }
            }

        // Card type id handed to the base holder for each holder type
        private fun cardTypeOf(type: Int): Int =
            when (type) {
                // Any type besides 1 and 2, including 0, maps to 4, matching the bedtime layout
                // chosen by inflateCard.
                1 -> 8
                2 -> 1
                else -> 4
            }
    }
}
