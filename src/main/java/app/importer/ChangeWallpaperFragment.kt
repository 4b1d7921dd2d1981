/*
 * Shows a change-wallpaper screen: a scaled preview of the home screen, a theme color picker, a
 * gallery entry and a cancel/done bottom navigation bar. The chosen theme, the preview flag, the
 * gallery file path and any open help-dialog message are saved in onSaveInstanceState and restored
 * in onCreateView. WallpaperEventListener instances send navigation taps to handleMenuAction and
 * fragment results back into this fragment. On Done, a changed selection is applied through a view
 * model scoped to the activity while a progress dialog is shown; an unchanged one just finishes
 * the activity.
 */
package app.importer

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.home.ui.WallpaperColorPicker
import common.FragmentBridge
import app.actions.ClickDispatcher
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import app.config.WallpaperTheme
import app.handler.MultiTypeHandler
import app.icons.AppLabelResolver
import app.kids.ui.MessageDialog
import app.pin.SuspendActionLambda
import app.sleeptime.FragmentMenuProvider
import app.theme.ThemeResources
import app.ui.launch.setScaledTextSize
import app.contacts.ui.ProviderFactory as ViewModelFactoryProducer
import androidx.lifecycle.ViewModelProvider
import analytics.AnalyticsHelper

class ChangeWallpaperFragment : Fragment() {
    /**
     * Scoped to the activity's ViewModelStore, so fragments of the same activity share this
     * instance and its preview bitmap.
     */
    val viewModel: WallpaperViewModel by createViewModelLazy(
        WallpaperViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        ViewModelFactoryProducer(9, this) as () -> ViewModelProvider.Factory
    )
    /**
     * Set by applyWallpaper once a preview drawable arrives; together with a theme change it
     * decides whether Done applies anything.
     */
    var previewChanged: Boolean = false
    /**
     * Starts as the current ThemeResources.theme in onCreateView and is replaced by the saved name
     * when state is restored.
     */
    lateinit var selectedTheme: WallpaperTheme
    /**
     * Sent to the view model only when the selected theme is GALLERY.
     */
    var galleryFilePath: String? = null
    /**
     * A non-null restored message reopens the parent help dialog when the view is created.
     */
    var helpDialogMsg: String? = null

    lateinit var appLayout: ImageView
    lateinit var wallpaper: ImageView
    var colorPicker: WallpaperColorPicker? = null
    lateinit var galleryPicker: ParentHelpDialogController
    var bottomNavigation: BottomNavigationView? = null
    var progressDialog: MessageDialog? = null
    /**
     * Turned false on the first Done press, so later presses return early instead of starting a
     * second apply.
     */
    var canApply = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is tied to this fragment's lifecycle and only receives results posted under
        // "request_key".
        parentFragmentManager.setFragmentResultListener("request_key", this, WallpaperEventListener(this))
    }

    override fun onDestroy() {
        // A progress dialog still on screen is dismissed before the fragment is destroyed.
        progressDialog?.takeIf { it.isShowing }?.dismiss()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as? AppCompatActivity)?.run { getString(R.string.home_menu_change_wallpaper).also { title = it; supportActionBar?.title = it } }
        selectedTheme = ThemeResources.theme
        if (savedInstanceState != null) {
            selectedTheme = WallpaperTheme
                .findEnumByName(savedInstanceState.getString("key_selected_theme_name"))
            previewChanged = savedInstanceState.getBoolean("key_preview_changed")
            galleryFilePath = savedInstanceState.getString("key_gallery_file_path")
            helpDialogMsg = savedInstanceState.getString("key_help_dialog_msg")
        }

        val rootView = inflater.inflate(R.layout.fragment_change_wallpaper, container, false)

        val colorPickerContainer = rootView.findViewById<View>(R.id.picker_container)
        ScreenUtils.applyHorizontalMargins(
            colorPickerContainer,
            6
        )
        
        // The mask limits the change to the light-navigation-bar bit. When the dark_mode resource
        // is true, the current appearance is passed back so that bit keeps its value; otherwise
        // the bit is turned on.
        activity?.window?.insetsController?.run {
            setSystemBarsAppearance(
                if (com.bumptech.glide.d.E().context.resources.getBoolean(R.bool.dark_mode)) systemBarsAppearance
                else systemBarsAppearance or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        }
        rootView.findViewById<CardView>(R.id.preview_container).also {
            // Full-screen layout gives 0.4; landscape gives 0.4 for size class 1 and 0.45
            // otherwise; all else gives 0.5. For example, a 1080x2340 portrait screen gets a
            // 540x1170 preview.
            val previewScale =
                if (ScreenUtils.isFullScreenLayout(context)) 0.4
                else if (ScreenUtils.isLandscape(context)) (if (ScreenUtils.getScreenSizeClass() == 1) 0.4 else 0.45)
                else 0.5
            it.layoutParams.width = (ScreenUtils.realScreenWidth * previewScale).toInt()
            it.layoutParams.height = (ScreenUtils.realScreenHeight * previewScale).toInt()
        }
        appLayout = rootView.findViewById<ImageView>(R.id.apps_layout).also {
            (it.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ScreenUtils.getActionBarHeight(it.context) / 2
        }

        wallpaper = rootView.findViewById(R.id.wallpaper)
        // Skipped when the fragment has no context. The gallery path is passed along so a restored
        // GALLERY selection can show its file.
        context?.let { context -> ThemeResources.loadThemedImage(context, selectedTheme, galleryFilePath, MultiTypeHandler(14, this)) }

        // The bottom-margin dimension is only used in the full-screen layout; otherwise the margin
        // is INITIAL_VALUE (0).
        rootView.findViewById<ConstraintLayout>(R.id.picker_container)?.run {
            (layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin =
                if (ScreenUtils.isFullScreenLayout(this@ChangeWallpaperFragment.context)) resources.getDimensionPixelSize(R.dimen.change_wallpaper_picker_container_margin_bottom) else INITIAL_VALUE
        }
        // One padding value, a fraction of the default usable width, is shared by the picker, the
        // divider and the gallery text so their edges line up.
        val pickerPaddingHorizontal = ScreenUtils.getFractionPixelSize(context, R.fraction.wallpaper_picker_padding_horizontal, ScreenUtils.defaultUsableWidth)
        colorPicker = rootView.findViewById<WallpaperColorPicker>(R.id.color_picker).also {
            (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                marginStart = pickerPaddingHorizontal
                marginEnd = pickerPaddingHorizontal
            }
            // The picker starts on the selected theme, which may be the restored one rather than
            // the current one.
            it.setTheme(selectedTheme.name)
            it.setPickerSelectedListener(WallpaperEventListener(this))
        }
        rootView.findViewById<View>(R.id.divider)?.run {
            (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                marginStart = pickerPaddingHorizontal
                marginEnd = pickerPaddingHorizontal
            }
        }

        // The gallery controller reports back to this fragment through its callback field.
        galleryPicker = ParentHelpDialogController(activity as AppCompatActivity).apply {
            callback = this@ChangeWallpaperFragment
            helpDialogMsg?.also { showParentHelpDialog(it) }
        }
        rootView.findViewById<TextView>(R.id.gallery_picker)?.run {
            setPadding(pickerPaddingHorizontal, paddingTop, pickerPaddingHorizontal, paddingBottom)
            val galleryAppName = AppLabelResolver.getAppTitleLoader().getAppLabel("com.sec.kidsplat.kidsgallery", true)
            text = galleryAppName
            // The label is followed by a talkback hint, so screen readers announce what a double
            // tap does.
            contentDescription = "$galleryAppName, ${getString(R.string.talkback_double_tap_to_set_as_wallpaper)}"
            setScaledTextSize(this, R.dimen.change_wallpaper_gallery_picker_text_size)
            setOnClickListener(ClickDispatcher(27, this@ChangeWallpaperFragment))
        }

        bottomNavigation = rootView.findViewById<BottomNavigationView>(R.id.edit_bottom_navigation).apply {
            setOnItemSelectedListener(WallpaperEventListener(this@ChangeWallpaperFragment))
        }

        // Collection is bound to this fragment and follows the view model's selectedState.
        FragmentBridge.collectFlow(this, viewModel.selectedState, SuspendActionLambda(this, null, 21))
        FragmentBridge.addMenuProvider(this, FragmentMenuProvider(this, 4))

        return rootView
    }

    /**
     * menu_cancel finishes the activity at once. menu_done runs once because of canApply: if the
     * theme differs from the current one or a preview was loaded, it records ordinal + 1 (for
     * example, ordinal 0 is stored as 1), locks the rotation, shows the progress dialog and asks
     * the view model to apply; otherwise it finishes.
     */
    fun handleMenuAction(itemId: Int) {
        when (itemId) {
            R.id.menu_cancel -> activity?.finish()
            R.id.menu_done -> {
                if (!canApply) return
                canApply = false
                if (selectedTheme != ThemeResources.theme || previewChanged) {
                    AnalyticsHelper.putStatusPref(context, "status9501", selectedTheme.ordinal + 1)
                    activity?.also {
                        // Keeps the current rotation while the wallpaper is being applied and the
                        // progress dialog is up.
                        it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
                        progressDialog = MessageDialog(it, -1).also(MessageDialog::show)
                    }
                    viewModel.applyWallpaper(
                        wallpaperThemeName = selectedTheme.name,
                        filePath = galleryFilePath.takeIf { selectedTheme == WallpaperTheme.GALLERY }
                    )
                } else {
                    activity?.finish()
                }
            }
        }
    }

    /**
     * A null drawable is ignored; a non-null one marks the preview as changed, so Done applies
     * even when the theme is unchanged.
     */
    fun applyWallpaper(drawable: Drawable?) {
        drawable?.also {
            previewChanged = true
            wallpaper.background = drawable.apply(ScreenUtils::applyDarkModeFilter)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("key_selected_theme_name", selectedTheme.name)
        outState.putBoolean("key_preview_changed", previewChanged)
        outState.putString("key_gallery_file_path", galleryFilePath)
        // The message is saved only while the help dialog is showing, so a dismissed dialog is not
        // reopened after recreation.
        outState.putString("key_help_dialog_msg", galleryPicker.dialog?.takeIf(Dialog::isShowing)?.let { galleryPicker.message })
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActivityHelper.configureWindow(activity, 6)
    }

    companion object {
        /**
         * Used as the picker container's bottom margin outside the full-screen layout.
         */
        const val INITIAL_VALUE = 0
    }
}
