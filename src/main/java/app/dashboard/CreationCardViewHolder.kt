/*
 * Shows a row of the current kid's creation thumbnails as dashboard card 6. The constructor
 * registers the profile and creations flows with the view model, and bindListener rebuilds the row
 * from viewModel.creations each time it runs, gated on all-files access. Each thumbnail it builds
 * carries its column index as tag and a CardClickListener that reads models, so models must be set
 * before those views can be tapped, as bindListener does.
 */
package app.dashboard

import android.content.Context
import android.content.res.Resources
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import app.bitmap.AccessibilityUtils
import app.bitmap.ImageLoader
import app.bitmap.ScreenUtils
import com.sec.garririo.domain.dto.CreationModel
import app.dao.UserFlowAdapter
import app.handler.MultiTypeHandler
import media.PreviewLoaders
import com.sec.android.app.torverel.R
import kotlinx.coroutines.flow.distinctUntilChanged

class CreationCardViewHolder(
    parent: ViewGroup,
    val viewModel: DashboardViewModel
) : CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dashboard_card_creation, parent, false), 6) {

    val context: Context = parent.context

    val creationContainer: LinearLayout = itemView.findViewById(R.id.creation_item_container)

    val imageLoader: ImageLoader = PreviewLoaders.instance

    lateinit var models: List<CreationModel>

    init {
        viewMoreButton?.let { button ->
            button.setOnClickListener(CardClickListener(this, 0))
            AccessibilityUtils.setButtonAccessibility(button)
        }
        itemView.setOnClickListener(CardClickListener(this, 1))
        // The profile flow is deduplicated, so repeated equal values do not notify the card's live
        // data again.
        viewModel.attachSources(
            cardId,
            UserFlowAdapter(viewModel.dashboardState, 18).distinctUntilChanged(),
            viewModel.creations
        )
    }

    override fun bindListener(listener: MultiTypeHandler?) {
        this.listener = listener
        if (Environment.isExternalStorageManager()) {
            itemView.isClickable = false
            val models = viewModel.creations.value
            // An empty list returns before models is assigned, so models keeps its previous value,
            // or stays uninitialized on a first bind.
            if (models.isEmpty()) {
                updateHeader()
                setSubText(context, context.getString(R.string.no_creations), 1)
                creationContainer.visibility = View.GONE
                return
            }
            val dataList = models.take(context.resources.getInteger(R.integer.creation_card_column_num))
            updateHeader()
            this.models = dataList
            setViewMoreVisibility(0)
            creationContainer.visibility = View.VISIBLE
            // Clearing first keeps a rebind from appending a second row after the old one.
            creationContainer.removeAllViews()
            val resources: Resources = context.resources
            val itemSize = ScreenUtils.getFloatValue(resources, R.dimen.dashboard_creation_item_width)
            val itemSpacing = ScreenUtils.getFloatValue(resources, R.dimen.dashboard_creation_item_spacing)
            val creationSize = dataList.size
            val columnCount = context.resources.getInteger(R.integer.creation_card_column_num)
            // Every column gets a view even when there are fewer creations: surplus ones are
            // INVISIBLE, not GONE, so their weight still reserves space. With 4 columns and 2
            // creations, columns 0 and 1 show thumbnails, 2 and 3 stay blank, and 3 spacers sit
            // between them.
            for (i in 0 until columnCount) {
                val itemView = LayoutInflater.from(context).inflate(R.layout.creation_card_item, creationContainer, false)
                // Width 0 with weight itemSize lets the container share its width by weight; -2 is
                // WRAP_CONTENT height.
                itemView.layoutParams = LinearLayout.LayoutParams(0, -2, itemSize)
                if (i + 1 > creationSize) {
                    itemView.visibility = View.INVISIBLE
                } else {
                    val model = dataList[i]
                    val thumbnail = itemView.findViewById<ImageView>(R.id.thumbnail)
                    val imageView = itemView.findViewById<ImageView>(R.id.play_img)
                    imageLoader.load(model, thumbnail)
                    imageView.visibility = if ("video" == model.type) View.VISIBLE else View.GONE
                    itemView.visibility = View.VISIBLE
                    itemView.tag = i
                    itemView.contentDescription = AccessibilityUtils.formatMediaDescription(model.type, model.date)
                    itemView.setOnClickListener(CardClickListener(this, 2))
                }
                creationContainer.addView(itemView)
                // Spacers go only between columns, giving columnCount - 1 of them.
                if (i < context.resources.getInteger(R.integer.creation_card_column_num) - 1) {
                    val spaceView = Space(context)
                    spaceView.layoutParams = LinearLayout.LayoutParams(0, -2, itemSpacing)
                    creationContainer.addView(spaceView)
                }
            }
        } else {
            // Without access the card becomes clickable, so its type-1 listener can request the
            // permission.
            itemView.isClickable = true
            updateHeader()
            setSubText(context, context.getString(R.string.no_permission_allowed), 1)
            creationContainer.visibility = View.GONE
        }
    }

    /**
     * Falls back to the generic title when the profile is missing or has no user name.
     */
    fun updateHeader() {
        val name = viewModel.dashboardState.value?.userName
        setHeaderText(
            if (name.isNullOrEmpty()) {
                context.getString(R.string.my_kid_creations)
            } else {
                context.getString(R.string.creations, name)
            }
        )
    }
}
