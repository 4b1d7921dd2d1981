/*
 * Base holder for dashboard cards. It finds the header title, header sub-text and view-more button
 * in the card layout and decides which of them show. Sub-text has two forms: the layout's own
 * headerSubText, or a TextView created on the first type-1 call to setSubText and placed below the
 * title. Showing one form hides the other, and showing view-more hides both. Each of these calls
 * ends by re-evaluating header focus through setHeaderFocusable. CardItemDecoration reads
 * sectionTitle and cornerFlags to space and draw the card.
 */
package app.dashboard

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.handler.MultiTypeHandler
import com.sec.android.app.torverel.R
import com.samsung.android.compat.semSetButtonShapeEnabled

open class CardViewHolder(itemView: View, val cardId: Int) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * These lookups return null when a card layout lacks the id, which is why later uses go
     * through ?. checks.
     */
    val headerText = itemView.findViewById<TextView>(R.id.dashboard_card_header_text)
    val headerSubText = itemView.findViewById<TextView>(R.id.dashboard_card_header_sub_text)
    val viewMoreButton = itemView.findViewById<TextView>(R.id.dashboard_card_view_more_button)

    var listener: MultiTypeHandler? = null

    /**
     * A non-null value makes CardItemDecoration reserve space above this card and draw the title
     * there.
     */
    var sectionTitle: String? = null

    // 15 rounds all four corners of the card
    var cornerFlags: Int = 15

    /**
     * Created at most once per holder and reused across later setSubText calls.
     */
    var subHeaderView: TextView? = null

    init {
        itemView.setBackgroundResource(R.color.winset_list_background_color)
    }

    open fun bindListener(listener: MultiTypeHandler?) {
        this.listener = listener
    }

    fun setViewMoreVisibility(isVisibility: Int) {
        if (viewMoreButton != null) {
            viewMoreButton.visibility = isVisibility

            // Only VISIBLE also hides both sub-text forms and re-enables header focus; GONE or
            // INVISIBLE change only the button itself.
            if (isVisibility == View.VISIBLE) {
                viewMoreButton.semSetButtonShapeEnabled(true)
                headerSubText?.visibility = View.GONE
                subHeaderView?.visibility = View.GONE

                setHeaderFocusable(true)
            }
        }
    }

    fun setSubText(context: Context, subText: String, type: Int) {
        // View-more is hidden first so a sub-text and the button are never shown together through
        // this path.
        setViewMoreVisibility(View.GONE)
        if (type == 1) {
            if (subHeaderView == null) {
                subHeaderView = TextView(context).apply {
                    setTextAppearance(R.style.dashboard_card_header_sub_text)
                    layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // The view is placed below headerText inside the dashboard_card_header
                        // RelativeLayout, which must be that view's direct parent for the rule to
                        // apply.
                        addRule(RelativeLayout.BELOW, headerText.id)
                    }
                }
                itemView.findViewById<RelativeLayout>(R.id.dashboard_card_header).addView(
                    subHeaderView
                )
            }

            subHeaderView?.text = subText
            subHeaderView?.visibility = View.VISIBLE
            headerSubText?.visibility = View.GONE

            // Type 1 turns header focus off; any other type turns it back on.
            setHeaderFocusable(false)
        } else {
            headerSubText?.text = subText
            headerSubText?.visibility = View.VISIBLE
            subHeaderView?.visibility = View.GONE

            setHeaderFocusable(true)
        }
    }

    fun setHeaderFocusable(isFocusable: Boolean) {
        // The header takes focus only when focus is requested and its text is non-empty; null text
        // counts as not focusable.
        headerText?.isFocusable =
            isFocusable && headerText.text?.isNotEmpty() ?: false
    }

    fun setHeaderText(headerTitle: String) {
        headerText?.text = headerTitle
        setHeaderFocusable(true)
    }
}
