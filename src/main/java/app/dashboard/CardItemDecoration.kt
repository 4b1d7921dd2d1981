/*
 * Sets card spacing and draws section subheaders and rounded corners for the dashboard
 * RecyclerView. getItemOffsets reserves a bottom gap under each card, plus top space when the
 * card's holder has a sectionTitle. onDrawOver paints the subheader into that top space and rounds
 * the corners of each card, then of the container. Both passes inflate and measure a new subheader
 * from the title each time, so the reserved height and the drawn height come from the same
 * measuring code.
 */
package app.dashboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.kids.ui.RoundedCornerItemDecoration
import com.sec.android.app.torverel.R

internal class CardItemDecoration(
    private val context: Context,
    private val bottomButton: View?
) :
    RoundedCornerItemDecoration(context, 0) {
    /**
     * Used as the default bottom inset, and subtracted from a titled card's top inset so the
     * subheader also covers the gap left under the previous card.
     */
    private val dividerHeight = context.resources.getDimensionPixelOffset(
        R.dimen.dashboard_card_divider_height
    )


    private fun createSubheader(view: RecyclerView, title: String): TextView {
        // Inflated without a parent, so it is measured against the RecyclerView's size and laid
        // out by hand; otherwise it would have no size when drawn onto the canvas.
        val header = View.inflate(context, R.layout.list_item_subheader, null) as TextView
        header.text = title
        header.measure(
            View.MeasureSpec.makeMeasureSpec(view.measuredWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(view.measuredHeight, View.MeasureSpec.AT_MOST)
        )
        header.layout(0, 0, view.width, header.measuredHeight)

        return header
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // Children that are not CardViewHolder keep whatever offsets the superclass set.
        val holder = parent.getChildViewHolder(view) as? CardViewHolder ?: return
        var bottomInset = dividerHeight
        // Only when a bottom button was passed in does the last id in visibleCardIds get a bottom
        // inset equal to the button's measured height instead of the divider.
        bottomButton?.let { bottomButton ->
            (parent.adapter as? DashboardAdapter)?.let { adapter ->
                if (holder.cardId == adapter.visibleCardIds[adapter.visibleCardIds.size - 1]) {
                    bottomInset = bottomButton.measuredHeight
                }
            }
        }

        holder.sectionTitle?.let { title ->
            view.measure(
                View.MeasureSpec.makeMeasureSpec(parent.measuredWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(parent.measuredHeight, View.MeasureSpec.AT_MOST)
            )

            // Example: a 48px subheader with an 8px divider gives a 40px top inset.
            outRect.set(0, createSubheader(parent, title).measuredHeight - dividerHeight, 0, bottomInset)
        } ?: run {
            outRect.set(0, 0, 0, bottomInset)
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        val itemCorners = itemCorners ?: return
        val containerCorners = containerCorners ?: return


        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            val holder = parent.getChildViewHolder(view) as? CardViewHolder ?: continue

            // Only the exact value 15 rounds corners; any other cornerFlags value rounds none.
            itemCorners.setRoundedCorners(if (holder.cornerFlags == 15) 15 else 0)
            itemCorners.drawRoundedCorner(view, canvas)

            holder.sectionTitle?.let { title ->
                (parent.getChildViewHolder(view) as? CardViewHolder)?.let { _ ->
                    createSubheader(parent, title).let { subHeader ->
                        canvas.save()
                        // In RTL the subheader is shifted right by (card width minus subheader
                        // width). In both directions its top sits one subheader height above the
                        // card, inside the reserved top inset.
                        if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                            canvas.translate((view.width - subHeader.measuredWidth).toFloat(), (view.top - subHeader.measuredHeight).toFloat())
                        } else {
                            canvas.translate(0f, (view.top - subHeader.measuredHeight).toFloat())
                        }
                        subHeader.draw(canvas)
                        canvas.restore()
                    }
                }
            }
        }

        // Container corners are drawn last, so they paint over the cards and subheaders.
        containerCorners.drawRoundedCorner(canvas)
    }
}
