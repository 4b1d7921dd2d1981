/*
 * One class serves three roles through the untyped fields `source`, `auxiliary` and `delegate`,
 * which each method casts to the type it needs. As a `NodeIterator` it pulls DOM nodes from a
 * queue, keeps a stack of open elements and emits an end marker whenever the next node leaves the
 * innermost element. As an `Updatable` it syncs the screen-time detail fragment with a chart, and
 * as a `Transcoder` it converts drawables into Glide resources. A separate
 * `database`/`clearStatement` pair backs `deleteByName`. Each instance has to be built with the
 * objects that match the role it is used in, because a wrong type raises ClassCastException at the
 * first cast.
 */
package app.usage3

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import app.bitmap.DateProvider
import app.databinding2.UsageScreenBinding
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.transcode.GifDrawableBytesTranscoder as GifDrawableTranscoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import app.imageload.Transcoder
import app.parentalcontrol.dispatch.AttributeNode
import app.parentalcontrol.dispatch.ElementNode
import app.parentalcontrol.dispatch.EndNode
import app.parentalcontrol.dispatch.NodeIterator
import app.parentalcontrol.dispatch.NodeQueue
import app.parentalcontrol.dispatch.NodeStack
import app.parentalcontrol.dispatch.TextNode
import app.parentalcontrol.dispatch.XmlNode
import app.usage.UsageTracker
import app.usage.chart.Updatable
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import com.sec.android.app.torverel.usage.ui.chart.ChartBaseView
import screentime2.ScreenTimeDetailFragment

class MultiDispatcher : NodeIterator, Transcoder, Updatable {
    /**
     * When iterating, this holds a node already fetched by `peek`; `update` reads it as the
     * binding, and `transcode` reads it as the GIF transcoder.
     */
    @JvmField
    var delegate: Any? = null
    /**
     * This holds the open-element stack, the chart view or the `UsageTracker`, depending on which
     * method reads it.
     */
    @JvmField
    var auxiliary: Any? = null
    /**
     * This holds the node queue, the detail fragment or the `BitmapPool`, depending on which
     * method reads it.
     */
    @JvmField
    var source: Any? = null

    constructor(source: Any?, auxiliary: Any?, delegate: Any?) {
        this.source = source
        this.auxiliary = auxiliary
        this.delegate = delegate
    }

    /**
     * The parameter order differs from the first constructor, but each argument is stored in the
     * field of the same name.
     */
    constructor(delegate: Class<*>?, auxiliary: Class<*>?, source: Class<*>?) {
        this.auxiliary = auxiliary
        this.source = source
        this.delegate = delegate
    }

    /**
     * Every field starts as null, so the fields a method casts must be set before that method is
     * called.
     */
    constructor()

    /** The sb DAO: its Room database, insert adapter and delete statement. */
    @JvmField
    var database: Any? = null
    @JvmField
    var insertionBinder: Any? = null
    /**
     * `deleteByName` casts this to `ClearStatement`.
     */
    @JvmField
    var clearStatement: Any? = null

    /**
     * A node that `peek` buffered is returned first and then cleared, so `peek` followed by `next`
     * yields the same node.
     */
    override fun next(): XmlNode {
        val delegate = delegate as XmlNode?
        if (delegate != null) {
            this.delegate = null
            return delegate
        }

        val queue = source as NodeQueue
        // Once the queue is empty, every call returns an `EndNode`.
        val node = queue.peek() ?: return EndNode()
        
        val parentNode = node.getParentNode()
        val stack = auxiliary as NodeStack
        val stackSize = stack.size
        val topNode = if (stackSize > 0) stack[stackSize - 1] else null

        // A node outside the innermost open element closes that element first.
        if (parentNode !== topNode) {
            // One element is popped and the node stays queued for a retry. For example, with stack
            // [root, a] and a queued child of root, the first call pops a and returns `EndNode`,
            // and the second call consumes the child.
            if (topNode != null && stack.size > 0) {
                stack.removeAt(stack.size - 1)
            }
            return EndNode()
        }

        // The node is removed from the queue only after its parent matches the top of the stack.
        queue.poll()

        // Type 1 is the DOM element type. The element is pushed onto the stack so that its
        // children match it as the top on later calls.
        if (node.getNodeType() == 1.toShort()) {
            stack.add(node)
            val element = ElementNode(node)

            // Attributes are copied only while the element reports itself empty, and excluded
            // attributes are skipped.
            if (element.isEmpty()) {
                val attributes = element.node.attributes
                for (i in 0 until attributes.length) {
                    val attr = AttributeNode(attributes.item(i))
                    if (!attr.isExcluded()) {
                        element.add(attr)
                    }
                }
            }
            return element
        } else {
            // Every node that is not an element is returned as a text node.
            return TextNode(node)
        }
    }

    /**
     * Repeated calls return the buffered node without advancing the queue.
     */
    override fun peek(): XmlNode {
        if (delegate == null) {
            delegate = next()
        }
        return delegate as XmlNode
    }

    fun deleteByName(name: String?) {
        val parentalControlDatabase = database as ParentalControlDatabase_Impl
        // The call is rejected if it is made from within a suspending transaction.
        parentalControlDatabase.assertNotSuspendingTransaction()

        val settingDeleteName = clearStatement as ClearStatement
        val acquire = settingDeleteName.acquire()
        if (name == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, name)
        }

        parentalControlDatabase.beginTransaction()
        try {
            acquire.executeUpdateDelete()
            parentalControlDatabase.setTransactionSuccessful()
        } finally {
            parentalControlDatabase.endTransaction()
            // The statement is released in the finally block, so it goes back to `clearStatement`
            // even when the delete throws.
            settingDeleteName.release(acquire)
        }
    }

    override fun update() {
        val b = delegate as UsageScreenBinding
        val uiModel = auxiliary as ChartBaseView
        val fragment = source as ScreenTimeDetailFragment

        // Nothing is updated unless the fragment is added and not being removed; `binding!!` still
        // throws if the binding is null.
        if (fragment.isAdded && !fragment.isRemoving) {
            val setVisibility: View = fragment.binding!!.roundedLayout
            val value = fragment.binding!!.dailyChart
            // For example, a usage time of 0 gives INVISIBLE, which hides the layout but keeps its
            // space.
            setVisibility.visibility = if (value.selectedDayUsageTime > 0) View.VISIBLE else View.INVISIBLE
            fragment.selectedDate = DateProvider.clock.toDateTime(uiModel.selectedDate).toLocalDate()
            val weeklyChart = b.weeklyChart
            // The weekly chart is only moved when its index differs, so an index that already
            // matches triggers no call.
            if (weeklyChart.selectedDayIndex != uiModel.selectedDayIndex) {
                b.weeklyChart.setSelectedDayIndex(uiModel.selectedDayIndex, true)
            }
            fragment.setUsageLabel(b.totalTimeText, true, uiModel.selectedDayUsageTime)
            ScreenTimeDetailFragment.updateScreenTime(fragment)
        }
    }
    override fun transcode(resource: Resource<*>, options: Options): Resource<*>? {
        // Any resource whose content is not a Drawable makes this cast throw.
        val data = resource.get() as Drawable?
        return if (data is BitmapDrawable) {
            val tracker = auxiliary as UsageTracker
            val bitmap = (data as BitmapDrawable).bitmap
            // The bitmap is wrapped with the pool from `source`, and `!!` throws if `obtain`
            // returns null.
            val obtained = BitmapResource.obtain(bitmap, source as BitmapPool)
            tracker.transcode(obtained!!, options)
        } else {
            if (data is GifDrawable) {
                return (delegate as GifDrawableTranscoder).transcode(resource as Resource<GifDrawable>, options)
            }
            // Drawables that are neither bitmap nor GIF produce no resource.
            return null
        }
    }

}
