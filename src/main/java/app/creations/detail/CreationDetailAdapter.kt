/*
 * Pages creations in a RecyclerView. Each position is bound through a CreationDao built from its
 * item, which supplies the type, the accessibility text and the thumbnail URI. A video gets a
 * first-frame bitmap and a play button that dispatches to DispatchClickListener kind 5; any other
 * type is decoded through BitmapDecoder. listener is handed to each preview image as it is bound,
 * and attaching a holder resets its zoom.
 */
package app.creations.detail

import android.content.Context
import android.media.MediaMetadataRetriever
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.kidsmode.util.KidsModeUtils
import com.sec.garririo.domain.dto.CreationModel as CreationItem
import app.norbebex.CreationDao
import app.prefs.DeviceInfo
import app.media.MediaPath
import app.ui.DispatchClickListener
import app.bitmap.AccessibilityUtils
import app.bitmap.BitmapDecoder
import app.bitmap.ScreenUtils
import com.sec.android.app.torverel.R

/**
 * Replaced as a whole by DetailUpdateCoroutine.onItems, which then calls notifyDataSetChanged.
 */
class CreationDetailAdapter(
    val context: Context,
    @JvmField
    var creationModels: MutableList<CreationItem?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var listener: ActionCallback? = null
    /**
     * Read only when a video page is bound: true keeps its play button hidden.
     */
    @JvmField
    var hideButtons: Boolean = false
    var enabled: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, v: Int): CreationViewHolder =
        CreationViewHolder(parent)

    /**
     * Returns null at or past the end instead of throwing. For example, with size 3, position 3
     * gives null.
     */
    fun getItem(position: Int): CreationItem? {
        if (creationModels.size > position) {
            return creationModels[position]
        }
        return null
    }

    override fun getItemCount(): Int = creationModels.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as CreationViewHolder
        if (creationModels.isNotEmpty()) {
            // Fall back to an empty item when the position is out of range.
            val item: CreationItem = getItem(position) ?: CreationItem(
                0,
                com.sec.garririo.utils.MediaPath(null, null, null),
                "",
                ""
            )
            val dao = CreationDao(context, item)
            val creationType = dao.creation
            val description = dao.accessbilityMessage
            val creationUri = dao.thumbnail
            // A missing thumbnail is logged and binding goes on: no bitmap is set, but the play
            // button setup below still runs.
            if (creationUri == null) {
                KidsModeUtils.logInfo(
                    "b",
                    "creationUri is null"
                )
            }
            val imageView = holder.imagePreview
            // The listener is read at bind time, so one set later reaches only pages bound after
            // that.
            imageView.screenTouchListener = this.listener
            imageView.contentDescription = description
            imageView.tag = dao.record.displayName
            if (creationUri != null) {
                if ("video" == creationType) {
                    imageView.touchEnabled = false
                    try {
                        // use{} closes the retriever even when getFrameAtTime throws.
                        MediaMetadataRetriever().use { retriever ->
                            retriever.setDataSource(imageView.context, creationUri)
                            // Time 0 with OPTION_CLOSEST_SYNC takes the sync frame nearest the
                            // start of the video.
                            imageView.setImageBitmap(
                                retriever.getFrameAtTime(
                                    0,
                                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                                )
                            )
                        }
                    } catch (e: Exception) {
                        KidsModeUtils.logWarning(
                            "b",
                            "Error on create video frame bitmap : $creationUri"
                        )
                    }
                } else {
                    val bitmap = BitmapDecoder.loadBitmap(context, creationUri.toString(), 0)
                    imageView.setImageBitmap(bitmap)
                }
            }
            val playButton = holder.playButton
            // Hidden on every bind because a recycled holder may have shown a video before.
            playButton.visibility = View.GONE
            if ("video" == creationType) {
                val lp = playButton.layoutParams as ConstraintLayout.LayoutParams
                // The nav-bar inset plus a fixed dimension. For example, a phone in landscape gets
                // inset 0, which leaves just the dimension.
                val bottomMargin =
                    getBottomInset(context) + context.resources.getDimensionPixelSize(R.dimen.creation_detail_video_button_margin_bottom)
                lp.bottomMargin = bottomMargin
                playButton.setLayoutParams(lp)
                playButton.visibility = if (hideButtons) View.GONE else View.VISIBLE
                playButton.contentDescription = description + ", " + context.getString(
                    R.string.video_play
                )
                playButton.setOnClickListener(DispatchClickListener(5, this, creationUri))
                AccessibilityUtils.setButtonAccessibility(playButton)
            }
        }
    }

    /**
     * Each attach sets zoom to 1, clears ready and rebuilds the base matrix, so a page swiped back
     * into view starts unzoomed.
     */
    override fun onViewAttachedToWindow(viewHolder: RecyclerView.ViewHolder) {
        val holder = viewHolder as CreationViewHolder
        super.onViewAttachedToWindow(holder)
        val touchImageView = holder.imagePreview
        touchImageView.currentZoom = 1F
        touchImageView.ready = false
        touchImageView.updateBaseMatrix()
    }

    companion object {
        @JvmStatic
        fun getBottomInset(context: Context): Int {
            // Returns 0 only for a non-tablet in landscape while isSmartView is false; otherwise
            // it returns the navigation bar height.
            if (!DeviceInfo.isTablet() && !com.bumptech.glide.d.E().isSmartView && ScreenUtils.isLandscape(
                    context
                )
            ) {
                return 0
            }
            return ScreenUtils.getNavigationBarHeight(context)
        }
    }
}
