/*
 * Shows a screen for setting an image as wallpaper, reading the image path from the host
 * activity's intent. onCreateView starts two loads of that file. One is a Glide load that
 * center-crops, blurs and tints the image into a full-screen target, and the other is a themed
 * load for the preview; both get this fragment. showPreviewIfReady hides the spinner and reveals
 * the preview card and set button only when hasWallpaperLoaded and hasViewCreated are both true
 * and the wallpaper view has a background, and does nothing before that. The set button's click
 * handler and a collector of the view model's selectedState are wired here, and onDestroy
 * dismisses a loading dialog that is still showing.
 */
package app.importer

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import androidx.lifecycle.ViewModelProvider
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SeslProgressBar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import app.bitmap.AccessibilityUtils
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import delegates.DelegateHolder
import app.config.WallpaperTheme
import app.contacts.ui.ProviderFactory
import app.creations.detail.ActionCallback
import app.kids.ui.MessageDialog
import common.FragmentBridge
import app.limit.DrawableTarget
import app.pin.ClickActionListener
import app.pin.SuspendActionLambda
import app.prefs.DeviceInfo
import app.theme.ColorFilterTransformation
import app.theme.ThemeResources
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.sec.android.app.torverel.R
import imagetransform.BlurTransformation

class SetWallpaperFragment : Fragment() {

    /**
     * Becomes the window's decor background when the preview is revealed.
     */
    var previewDrawable: Drawable? = null
    var filePath: String? = null
    var hasWallpaperLoaded = false
    var loadingDialog: MessageDialog? = null
    lateinit var wallpaperView: ImageView
    var appsLayout: ImageView? = null
    /**
     * Scoped to the activity, so fragments of the same activity share this view model instance.
     */
    val viewModel: WallpaperViewModel by activityViewModels(factoryProducer = ProviderFactory(12, this) as () -> ViewModelProvider.Factory)
    var hasViewCreated = false
    var isReady = true

    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receives results posted under "request_key" on the parent fragment manager, delivered
        // while this fragment's lifecycle is at least started.
        parentFragmentManager.setFragmentResultListener("request_key", this, ActionCallback(8, this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val appCompativity = (getActivity() as? FragmentActivity) as? AppCompatActivity
        if (appCompativity != null) {
            appCompativity.setTitle(appCompativity.getString(
                R.string.home_menu_set_as_wallpaper))
            // The action bar is hidden after the title is set.
            appCompativity.getSupportActionBar()?.hide()
        }
        ActivityHelper.setStatusBarColor(getActivity(), getResources().getColor(
            R.color.wallpaper_loading_bg_color, null))
        val activity2 = getActivity()
        // Null when there is no activity, no intent or no such extra.
        filePath = if (activity2 != null) activity2.getIntent()?.getStringExtra("com.sec.kidsplat.mediagallery.extra.FILE_PATH") else null
        val viewInflate = inflater.inflate(R.layout.fragment_set_as_wallpaper, container, false)
        // Decodes at the real screen size, so the blurred, cropped background fills the whole
        // window.
        Glide.with(this).load(filePath).override(ScreenUtils.realScreenWidth, ScreenUtils.realScreenHeight).transform(
            MultiTransformation(CenterCrop(), BlurTransformation(), ColorFilterTransformation(getResources().getColor(R.color.wallpaper_blur_layer_color, null),
                PorterDuff.Mode.SRC_OVER)))
            .into(DrawableTarget(2, this))
        val cardView = viewInflate.findViewById<CardView?>(R.id.preview_container)
        if (cardView != null) {
            // The preview card is 70% of the usable size: 1080 x 2000 gives 756 x 1400.
            cardView.getLayoutParams().width = (ScreenUtils.defaultUsableWidth * 0.7).toInt()
            cardView.getLayoutParams().height = (ScreenUtils.defaultUsableHeight * 0.7).toInt()
        }
        val imageView = viewInflate.findViewById<ImageView>(R.id.apps_layout)
        val layoutParams2 = imageView.getLayoutParams() as ViewGroup.MarginLayoutParams
        // Pushes the apps overlay down by half the action bar height.
        layoutParams2.topMargin = ScreenUtils.getActionBarHeight(imageView.getContext()) / 2
        this.appsLayout = imageView
        this.wallpaperView = viewInflate.findViewById<ImageView>(R.id.wallpaper)

        ThemeResources.loadThemedImage(this.getContext(), WallpaperTheme.GALLERY,
            filePath, DelegateHolder(7, this))

        val textView = viewInflate.findViewById<TextView?>(R.id.set_button)
        if (textView != null) {
            com.bumptech.glide.d.E()
            // Fold main displays use the same button sizes as tablets.
            val useTabletSize = DeviceInfo.isTablet() || com.bumptech.glide.d.E().isFoldMainDisplay()
            textView.setMinWidth(textView.getResources().getDimensionPixelSize(if (useTabletSize) R.dimen.set_as_wallpaper_button_min_width_tablet else R.dimen.set_as_wallpaper_button_min_width))
            // The max width is a fraction read from a float resource times the screen width; for
            // example 0.5 x 1080 gives 540 px.
            textView.setMaxWidth((ScreenUtils.realScreenWidth * textView.getResources().getFloat(if (useTabletSize) R.dimen.set_as_wallpaper_button_max_width_tablet else R.dimen.set_as_wallpaper_button_max_width)).toInt())
            AccessibilityUtils.setButtonAccessibility(textView)
            textView.setOnClickListener(ClickActionListener(this, textView))
        }
        // Collection of selectedState is tied to this fragment.
        FragmentBridge.collectFlow(this, viewModel.selectedState, SuspendActionLambda(this, null, 23))
        return viewInflate
    }

    // Reveals the preview once both the wallpaper and the blurred background are ready
    fun showPreviewIfReady() {
        if (hasWallpaperLoaded && hasViewCreated) {
            // The wallpaper view must also have a background before the spinner is replaced.
            if (wallpaperView.getBackground() != null) {
                val rootView = getView()
                if (rootView != null) {
                    rootView.findViewById<SeslProgressBar?>(R.id.progress_circle)?.setVisibility(View.GONE)
                    rootView.findViewById<CardView?>(R.id.preview_container)?.setVisibility(View.VISIBLE)
                    rootView.findViewById<TextView?>(R.id.set_button)?.setVisibility(View.VISIBLE)
                    // Replaces the window background with the loaded preview drawable.
                    getActivity()?.getWindow()?.getDecorView()?.setBackground(previewDrawable)
                }
            }
        }
    }

    override fun onDestroy() {
        val j = this.loadingDialog
        // Dismissed before super.onDestroy so the dialog's window does not outlive the fragment.
        if (j != null && j.isShowing) {
            j.dismiss()
        }
        super.onDestroy()
    }
}
