/*
 * Builds the friend chooser screen: an animated preview, a grid of friends fed by FriendAdapter,
 * and a random button. Every margin and dimension is a resource fraction of the horizontal or
 * vertical measurement. onCreateView inflates the binding, sizes each view, switches
 * ConstraintLayout anchors between a landscape and a portrait arrangement, and starts observing
 * the view model's uiState. selectFriend writes the friend name into the current UserProfile,
 * launches work on the view model's scope and then calls updatePreview, which swaps the animation
 * and rebinds the grid. The binding exists only between onCreateView and onDestroyView, and every
 * method that dereferences it must run in that window.
 */
package app.friend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import app.actions.ClickDispatcher
import app.bitmap.ScreenUtils
import app.contacts.ui.ProviderFactory
import concurrency.CoroutineUtils
import app.databinding2.RandomPreviewBaseBinding as FragmentChangeFriendBinding
import app.kidsmode.util.KidsModeUtils
import app.torverel.util.ItemModel
import common.FragmentBridge
import app.pin.SuspendActionLambda
import app.prefs.DeviceInfo
import com.sec.android.app.torverel.R
import kids.ui.layout.SpacingItemDecoration
import garririo.domain.model.UserProfile

class FriendChooserFragment : Fragment() {

    /**
     * The unchecked cast assumes the lazy built from ProviderFactory yields a HomeViewModel. It is
     * first resolved when onCreateView observes uiState.
     */
    @Suppress("UNCHECKED_CAST")
    private val viewModel: HomeViewModel by (KidsModeUtils.createUnsafeLazy(
        ProviderFactory(6, this)
    ) as Lazy<HomeViewModel>)

    /**
     * This is non-null only between onCreateView and onDestroyView; onResume and updatePreview use
     * !! on it, so they must not run outside that window.
     */
    var binding: FragmentChangeFriendBinding? = null
    /**
     * There is one adapter per fragment instance, and it is reused when the view is recreated. It
     * reads context and vertical from this fragment while binding rows.
     */
    private val adapter = FriendAdapter(this)

    /**
     * This is evaluated once, when the fragment object is created; it only affects
     * horizontalOffset in onCreateView.
     */
    private val isTablet = DeviceInfo.isTablet() ||
        com.bumptech.glide.d.E().isFoldMainDisplay()

    /**
     * This is lazy because it needs context, which is null until the fragment is attached. It is
     * true only when both checks pass, so it is narrower than the plain orientation checks used
     * for the constraint anchors below.
     */
    private val isLandscape by lazy {
        ScreenUtils.isLandscape(context) &&
            com.bumptech.glide.d.E().isFoldCoverDisplay()
    }

    /**
     * Fixed when first read, once the fragment is attached; every fraction below scales against
     * these two values.
     */
    internal val horizontal: Int by lazy {
        if (isLandscape) ScreenUtils.defaultUsableWidth
        else ScreenUtils.realScreenWidth
    }

    internal val vertical: Int by lazy {
        if (isLandscape) ScreenUtils.defaultUsableHeight
        else ScreenUtils.realScreenHeight
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The binding is inflated without a parent; the fragment framework attaches the returned
        // root.
        val currentBinding = FragmentChangeFriendBinding.inflate(inflater, null, false)
        binding = currentBinding

        // chooser is the animation view. Reading horizontal and vertical below fixes their lazy
        // values now, while the fragment is attached.
        val chooser = currentBinding.chooser
        val previewParams = chooser.layoutParams as ConstraintLayout.LayoutParams

        val marginSpacing = ScreenUtils.getFractionPixelSize(
            chooser.context,
            R.fraction.friend_chooser_preview_margin_horizontal,
            horizontal
        )

        // The same inset is used on both sides, so the preview is offset equally from its start
        // and end anchors.
        previewParams.setMarginStart(marginSpacing)
        previewParams.setMarginEnd(marginSpacing)

        previewParams.topMargin = ScreenUtils.getFractionPixelSize(
            chooser.context,
            R.fraction.friend_chooser_preview_margin_top,
            vertical
        )

        previewParams.height = ScreenUtils.getFractionPixelSize(
            chooser.context,
            R.fraction.friend_chooser_preview_height,
            vertical
        )

        previewParams.width = ScreenUtils.getFractionPixelSize(
            chooser.context,
            R.fraction.friend_chooser_preview_width,
            horizontal
        )

        // By ConstraintLayout convention, -1 is UNSET and 0 is the parent id. Landscape drops the
        // end-to-parent link and pins the bottom to the parent; portrait does the reverse. This
        // uses the plain orientation, not the isLandscape field.
        if (ScreenUtils.isLandscape(context)) {
            previewParams.endToEnd = -1
            previewParams.endToStart = R.id.chooser
            previewParams.bottomToBottom = 0
        } else {
            previewParams.endToEnd = 0
            previewParams.endToStart = -1
            previewParams.bottomToBottom = -1
        }

        // The preview starts with the stored selection's animation; updatePreview replaces it
        // later.
        chooser.setAnimation(ItemModel.selected.animation)

        val containerParams =
            binding!!.preview.layoutParams as ConstraintLayout.LayoutParams

        containerParams.topMargin = ScreenUtils.getFractionPixelSize(
            context, R.fraction.friend_chooser_container_margin_top, vertical
        )

        // The offset depends on !isTablet and is added to both the start and end margins of the
        // container.
        val horizontalOffset = ScreenUtils.getMarginOffset(!isTablet)

        containerParams.setMarginStart(
            ScreenUtils.getFractionPixelSize(
                context, R.fraction.friend_chooser_container_margin_start, horizontal
            ) + horizontalOffset
        )

        containerParams.setMarginEnd(
            ScreenUtils.getFractionPixelSize(
                context, R.fraction.friend_chooser_container_margin_end, horizontal
            ) + horizontalOffset
        )

        // Height -2 is WRAP_CONTENT in landscape. Height 0 is MATCH_CONSTRAINT in portrait, which
        // lets the container stretch between its constraints.
        if (ScreenUtils.isLandscape(context)) {
            containerParams.topToBottom = -1
            containerParams.topToTop = 0
            containerParams.startToStart = -1
            containerParams.startToEnd = R.id.preview
            containerParams.height = -2
        } else {
            containerParams.topToBottom = R.id.preview
            containerParams.topToTop = -1
            containerParams.startToStart = 0
            containerParams.startToEnd = -1
            containerParams.height = 0
        }

        val rv = binding!!.recyclerView
        // With no item animator, full rebinds after a selection redraw the badges without change
        // animations.
        rv.itemAnimator = null
        rv.adapter = adapter

        // The column count comes from an integer resource, so it can vary by configuration. The
        // same count goes to the spacing decoration, so the spacing lines up with the columns.
        val spanCount = rv.resources.getInteger(R.integer.friend_grid_column_num)
        rv.layoutManager = GridLayoutManager(rv.context, spanCount)

        val hSpace = ScreenUtils.getFractionPixelSize(
            rv.context, R.fraction.friend_chooser_horizontal_spacing, horizontal
        )

        val vSpace = ScreenUtils.getFractionPixelSize(
            rv.context, R.fraction.friend_chooser_vertical_spacing, vertical
        )

        // Each onCreateView inflates a new RecyclerView, so decorations do not stack across view
        // recreation.
        rv.addItemDecoration(SpacingItemDecoration(spanCount, hSpace, vSpace))

        val rvParams = rv.layoutParams as ConstraintLayout.LayoutParams

        rvParams.topMargin = ScreenUtils.getFractionPixelSize(
            rv.context, R.fraction.friend_chooser_margin_top, vertical
        )

        // This rebinds every row so the heights and badges reflect the sizes and selection current
        // at this point.
        adapter.notifyDataSetChanged()

        val randomBtn = binding!!.randomImage
        val btnParams: ViewGroup.MarginLayoutParams =
            randomBtn.layoutParams as ConstraintLayout.LayoutParams

        btnParams.height = ScreenUtils.getFractionPixelSize(
            randomBtn.context, R.fraction.friend_chooser_random_image_height, vertical
        )

        btnParams.topMargin = ScreenUtils.getFractionPixelSize(
            randomBtn.context, R.fraction.friend_chooser_random_image_margin_top, vertical
        )

        btnParams.bottomMargin = ScreenUtils.getFractionPixelSize(
            randomBtn.context, R.fraction.friend_chooser_random_image_margin_bottom, vertical
        )

        val sideMargin = ScreenUtils.getFractionPixelSize(
            randomBtn.context, R.fraction.friend_chooser_margin_horizontal, horizontal
        )

        btnParams.setMarginStart(sideMargin)
        btnParams.setMarginEnd(sideMargin)

        randomBtn.setOnClickListener(ClickDispatcher(19, this))

        // Observe the view model's state
        FragmentBridge.observe(
            this,
            viewModel.uiState,
            SuspendActionLambda(this, null, 17)
        )

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree; the fragment and its adapter outlive it.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The preview animation restarts each time the fragment resumes, which requires a live
        // binding.
        binding!!.chooser.playAnimation()
    }

    /**
     * Stores the chosen friend in the current profile and updates the preview
     */
    fun selectFriend(model: ItemModel) {
        val value = viewModel
        val friend = model.name
        // The current uiState value is read as a nullable UserProfile. When it is null nothing is
        // stored, but the preview is still updated below.
        val profile: UserProfile? = value.uiState.value as UserProfile?
        if (profile != null) {
            // The profile is changed in place, so any holder of this same object sees the new name
            // before the launched work runs.
            profile.friend = friend
            // The scope passed belongs to the view model, so the work is tied to the view model's
            // lifetime rather than to this fragment's view.
            CoroutineUtils.launch(
                value.viewModelScope,
                value.repository,
                SuspendActionLambda(value, profile, null, 18),
                2
            )
        }
        updatePreview(model)
    }

    /**
     * Shows the preview animation and updates the random button's accessibility description
     */
    fun updatePreview(model: ItemModel) {
        val currentBinding = binding!!
        val randomOverlay = currentBinding.randomSelectedImage
        val animationView = currentBinding.chooser

        // The random choice uses a fixed asset name and shows the overlay; any other model plays
        // its own animation and hides the overlay.
        if (model.isRandom()) {
            animationView.setAnimation("random_hi.json")
            randomOverlay.setVisibility(View.VISIBLE)
        } else {
            animationView.setAnimation(model.animation)
            randomOverlay.setVisibility(View.GONE)
        }

        // This is read from the visibility set just above, so it always equals model.isRandom().
        val isRandomActive = randomOverlay.visibility == View.VISIBLE
        val selectButton = currentBinding.randomItemView

        selectButton.contentDescription =
            "${
                com.bumptech.glide.d.E().context.getString(
                    if (isRandomActive) R.string.talkback_selected
                    else R.string.talkback_not_selected
                )
            }, ${getString(R.string.change_friend_random)}, ${
                com.bumptech.glide.d.E().context.getString(R.string.talkback_button)
            }"

        animationView.playAnimation()
        // The rebind recomputes each badge against ItemModel.selected. Nothing in this method
        // changes ItemModel.selected itself.
        adapter.notifyDataSetChanged()
    }
}
