/*
 * Shows the content page: a greeting app bar above a list of cards, revealed over the host
 * activity's splash view. onCreateView inflates the binding, sets up the toolbar, fills
 * combinedState on a fresh start and lays out the toolbar and cards. onViewCreated starts
 * listening for a network and observes three view-model sources, each handled by a
 * ContentPageCallback. Every method that reads binding!! must run between onCreateView and
 * onDestroyView, when binding is set back to null.
 */
package app.content

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import app.bitmap.HomeScreenUtils
import app.bitmap.ScreenUtils
import app.databinding2.ContentPageBaseBinding as FragmentContentPageBinding
import app.torverel.util.ItemModel
import app.kidsmode.util.KidsModeUtils
import app.prefs.DeviceInfo
import app.screen.KidsModeManager
import app.screen.KidsModeState
import com.bumptech.glide.DeviceCapabilities
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.contentpage.ContentCardRecyclerView
import com.sec.android.app.torverel.contentpage.ContentPageActivity
import com.sec.android.app.torverel.contentpage.greeting.Greeting
import com.sec.android.app.torverel.contentpage.greeting.GreetingAppBarLayout
import com.sec.android.app.torverel.profile.ui.InteractiveCharacterView
import java.lang.ref.WeakReference
import kids.ui.layout.ItemResource
import com.samsung.android.compat.seslIsCollapsed

/**
 * binding must be assigned in onCreateView before cardRecyclerView, which reads it on each use,
 * is used.
 */
class ContentPageFragment : Fragment() {

    /**
     * activityViewModels returns the instance scoped to the host activity, so this fragment shares
     * it with the activity and keeps it when its view is recreated.
     */
    val viewModel: ScreenTimeViewModel by activityViewModels()
    /**
     * Exposed as a plain field; it is non-null only from onCreateView until onDestroyView, and it
     * is replaced with each new view.
     */
    @JvmField
    var binding: FragmentContentPageBinding? = null
    /**
     * Weak, so the fragment does not keep the activity's splash view alive; it is set in
     * onCreateView and cleared in onDestroyView.
     */
    var splashRef: WeakReference<View>? = null
    /**
     * Assigned in onCreateView by casting the host activity, which must be a ContentPageActivity;
     * the catch block there finishes it.
     */
    lateinit var errorListener: ContentPageActivity
    /**
     * Reads the current binding on every access because binding is only assigned in onCreateView
     * and is replaced with each new view. Reading this earlier throws NullPointerException;
     * updateCardLayout, the first reader, runs after that assignment.
     */
    val cardRecyclerView: Lazy<ContentCardRecyclerView> = object : Lazy<ContentCardRecyclerView> {
        override val value: ContentCardRecyclerView
            get() = binding!!.cardRecyclerView

        // Reports whether a view is currently bound, not whether value was ever read.
        override fun isInitialized(): Boolean = binding != null
    }
    /**
     * Lazy, so getSystemService runs on first use, after the fragment is attached, because
     * requireContext throws before that; callers use ?. because the result is nullable.
     */
    private val connectivityManager: Lazy<ConnectivityManager?> =
        lazy { requireContext().getSystemService(ConnectivityManager::class.java) }
    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it only posts work while a
     * view exists.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // With a network (at once on registering, while one is up) the recommended apps are
        // loaded, on the main thread, where the task reads the page's state.
        override fun onAvailable(network: Network) {
            Handler(Looper.getMainLooper()).post(ContentPageDelayedTask(1, this@ContentPageFragment))
        }
    }

    /**
     * Falls back to ItemModel.DEFAULT.id while the profile flow holds no value, so callers always
     * get an id.
     */
    val selectedProfileId: Int
        get() = viewModel.screenTimeFlowLazy.value.value?.id ?: ItemModel.DEFAULT.id

    @Suppress("CyclomaticComplexMethod")
    fun updateGreeting() {
        val binding = binding!!
        val appBarLayout: GreetingAppBarLayout = binding.appBarLayout
        val backgroundColor =
            viewModel.getScreenTimeLiveData().value

        val selectedProfile = viewModel.screenTimeFlowLazy.value.value
        appBarLayout.binding.let { headerToolbarBinding ->
            val greeting = Greeting(backgroundColor, selectedProfile)

            headerToolbarBinding.greetingView.setGreeting(greeting)

            val animation = greeting.getAnimation()
            // Without an animation from the greeting, the character keeps whatever animation it
            // had.
            if (animation != null)
                headerToolbarBinding.characterView.setAnimation(animation)
            // Copied after setGreeting, so the collapsed toolbar shows the same text as the new
            // greeting.
            headerToolbarBinding.toolbarText.text =
                headerToolbarBinding.greetingView.greetingText.text
        }

        // The character only plays while the app bar is expanded, the same check onResume makes.
        if (!appBarLayout.seslIsCollapsed()) {
            appBarLayout.binding.greetingView.findViewById<InteractiveCharacterView>(R.id.greeting_image)
                ?.let { characterView ->
                    if (characterView.isPlayable) {
                        characterView.play()
                    }
                }
        }
    }

    @Suppress("CyclomaticComplexMethod")
    fun updateToolbarLayout() {
        val binding = binding!!
        val appBarLayout = binding.appBarLayout
        val listener = appBarLayout.offsetListener

        // A phone in landscape outside expanded mode drops the offset listener; every other case
        // attaches it.
        if (!DeviceCapabilities.getInstance().isExpandedMode() && !DeviceInfo.isTablet()
            && ScreenUtils.isLandscape(appBarLayout.context)
        ) {
            appBarLayout.removeOnOffsetChangedListener(listener)
        } else {
            appBarLayout.addOnOffsetChangedListener(listener)
        }

        val headerToolbarBinding = appBarLayout.binding
        val greetingView = headerToolbarBinding.greetingView
        val characterView = headerToolbarBinding.characterView
        val collapsingToolbar = headerToolbarBinding.toolbarContainer
        val toolbar = headerToolbarBinding.toolbar

        // True in landscape, on a tablet or on a wide screen; a portrait phone with a normal
        // screen gives false. updateCardLayout uses the same test.
        val isCollapsed = ScreenUtils.isLandscape(appBarLayout.context) ||
                DeviceInfo.isTablet() || DeviceCapabilities.getInstance().isWideScreen()
        greetingView.setLayoutConstraint(isCollapsed)

        val horizontalDimen = R.dimen.content_page_horizontal_padding
        // Only the start inset comes from resources; the end inset stays as it is.
        toolbar.setContentInsetsRelative(
            ScreenUtils.getDimenPixelOffset(horizontalDimen, appBarLayout.context),
            toolbar.contentInsetEnd
        )
        // The collapsing toolbar is fully shown (alpha 1) for a phone in landscape outside
        // expanded mode, or when the app bar is already collapsed; otherwise it is hidden (alpha
        // 0).
        collapsingToolbar.alpha =
            if (
                (!DeviceCapabilities.getInstance().isExpandedMode()
                        && !DeviceInfo.isTablet()
                        && ScreenUtils.isLandscape(appBarLayout.context)) ||
                appBarLayout.seslIsCollapsed()
            ) 1f else 0f

        // Must come after the assignment above: in expanded mode a visible greeting hides the
        // toolbar even where that rule gave 1.
        if (DeviceCapabilities.getInstance().isExpandedMode() && greetingView.visibility == View.VISIBLE) {
            collapsingToolbar.alpha = 0f
        }

        characterView.layoutParams.width = ScreenUtils.getDimenPixelOffset(
            R.dimen.content_page_toolbar_icon_width,
            appBarLayout.context
        )
        // Height is read as a float and truncated by toInt, so 40.7 px becomes 40.
        characterView.layoutParams.height = ScreenUtils.getDimenFloat(
            R.dimen.content_page_toolbar_icon_height,
            appBarLayout.context
        ).toInt()
    }

    /**
     * Two columns in landscape, on a tablet or on a wide screen; it reads cardRecyclerView.value,
     * so binding must be set.
     */
    fun updateCardLayout() {
        val isTwoColumn = (ScreenUtils.isLandscape(context) ||
                (DeviceInfo.isTablet() || DeviceCapabilities.getInstance().isWideScreen()))
        cardRecyclerView.value.setLayout(isTwoColumn)
    }

    /**
     * Resources are read again here, so a value that depends on the configuration takes effect
     * before the toolbar and cards are laid out again and the list refreshed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val binding = binding!!
        val greetingView = binding.coordinatorLayout
        val horizontalPadding =
            ScreenUtils.getDimenPixelOffset(R.dimen.content_page_horizontal_padding, greetingView.context)
        // Only the horizontal padding of the coordinator layout changes; top and bottom are kept.
        greetingView.setPadding(
            horizontalPadding, greetingView.paddingTop,
            horizontalPadding, greetingView.paddingBottom
        )
        updateToolbarLayout()
        updateCardLayout()
        cardRecyclerView.value.refresh()
    }

    /**
     * Entering with animations on, the content fades in while the splash fades out, both after a
     * 1000 ms delay; leaving gives no animation; with animations off, views are switched after the
     * same 1000 ms.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        if (HomeScreenUtils.areAnimationsEnabled(context)) {
            return if (enter) {
                val fadeInAnimator =
                    AnimatorInflater.loadAnimator(
                        context,
                        R.animator.content_page_fade_in
                    )
                fadeInAnimator.setTarget(binding!!.contentLayout)
                fadeInAnimator.addListener(VisibilityAnimatorListener(this, 0))

                val fadeOutAnimator = AnimatorInflater.loadAnimator(
                    context,
                    R.animator.content_page_fade_out
                )
                fadeOutAnimator.setTarget(splashRef?.get())
                fadeOutAnimator.addListener(VisibilityAnimatorListener(this, 1))
                // The set is started here directly, and the value returned below comes from the
                // superclass.
                AnimatorSet().let {
                    it.startDelay = 1000
                    it.playTogether(fadeInAnimator, fadeOutAnimator)
                    it.start()
                }
                return super.onCreateAnimator(transit, enter, nextAnim)
            } else {
                null
            }
        } else {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    binding?.coordinatorLayout?.visibility = View.VISIBLE
                    binding?.contentLayout?.visibility = View.VISIBLE
                    binding?.appBarLayout?.visibility = View.VISIBLE

                    splashRef?.get()?.visibility = View.GONE
                },
                1000L
            )
            return null
        }
    }

    /**
     * splashRef is set before binding, and binding before the try block, because the layout
     * methods called inside read binding!!.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        splashRef = WeakReference(requireActivity().findViewById<View>(R.id.splash))
        val layoutInflater = layoutInflater
        val contentPageBinding = FragmentContentPageBinding.inflate(
            layoutInflater,
            null,
            false
        )
        // On restore the content is shown and the splash hidden at once, with no reveal.
        if (savedInstanceState != null) {
            contentPageBinding.contentLayout.visibility = View.VISIBLE

            splashRef?.get()?.visibility = View.GONE
        }
        binding = contentPageBinding

        try {
            errorListener = requireActivity() as ContentPageActivity

            // Setup action bar
            errorListener.setSupportActionBar(
                contentPageBinding.appBarLayout.binding.toolbar
            )

            // Only a fresh start fills combinedState from the session data; on restore the view
            // model's existing value is left as it is.
            if (savedInstanceState == null) {
                viewModel.combinedState.value =
                    ItemResource(
                        viewModel.sessionManager.data
                    )
            }

            updateToolbarLayout()
            updateCardLayout()
            // Tied to viewLifecycleOwner at RESUMED, so the menu is added while the view is
            // resumed and removed with the view.
            requireActivity().addMenuProvider(
                ContentPageMenuProvider(this, viewModel),
                viewLifecycleOwner, Lifecycle.State.RESUMED
            )
        } catch (e: Exception) {
            KidsModeUtils.logWarning("SafeRunner", "safeRunner failed")
            val activity: Activity = errorListener
            KidsModeUtils.logError("ContentPageActivity", "alert!")
            activity.finish()
            return View(context)
        }
        return binding!!.root
    }

    /**
     * Dropping binding and splashRef here means later binding!! reads fail instead of touching a
     * destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        splashRef = null
        connectivityManager.value?.unregisterNetworkCallback(networkCallback)
    }

    override fun onResume() {
        // Each resume sets the kids mode state to KIDS_HOME and restarts the character if the app
        // bar is expanded.
        super.onResume()
        KidsModeManager.changeState(KidsModeState.KIDS_HOME)
        val binding = binding!!
        val appBar = binding.appBarLayout
        if (!appBar.seslIsCollapsed()) {
            val characterView =
                appBar.binding.greetingView.findViewById<InteractiveCharacterView>(R.id.greeting_image)
            if (characterView != null && characterView.isPlayable) {
                characterView.play()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With the default network already up, onAvailable runs straight after registering.
        connectivityManager.value?.registerDefaultNetworkCallback(networkCallback)
        // The cards, the profile and its friend, as the view model hands them on.
        viewModel.combinedState.asLiveData().observe(viewLifecycleOwner, LiveDataObserver(0, ContentPageCallback(0, this)))
        // Observers use viewLifecycleOwner, so they are removed with the view; this source goes to
        // ContentPageCallback with selector 1.
        viewModel.getScreenTimeLiveData().observe(viewLifecycleOwner, LiveDataObserver(0, ContentPageCallback(1, this)))
        // The selected profile flow goes to ContentPageCallback with selector 2.
        viewModel.screenTimeFlowLazy.value.observe(viewLifecycleOwner, LiveDataObserver(0, ContentPageCallback(2, this)))
    }
}
