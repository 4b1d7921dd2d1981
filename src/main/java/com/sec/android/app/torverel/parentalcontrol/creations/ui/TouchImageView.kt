/*
 * An ImageView that shows its drawable through one Matrix of its own and supports a fitted base
 * view, pinch and programmatic zoom, and panning held inside the view edges. setImageBitmap resets
 * the zoom, installs that Matrix and an ImageTouchListener built around the same Matrix object.
 * onMeasure records the view size and calls updateBaseMatrix, which stores the fitted image size
 * at zoom 1 in imageWidth and imageHeight; currentZoom multiplies that size. Zoom calls post-scale
 * the matrix and then clamp or centre its translation. setZoom calls made before the first onDraw
 * are kept in pendingState and replayed from onDraw once ready is true.
 */
package com.sec.android.app.torverel.parentalcontrol.creations.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.creations.detail.ActionCallback
import app.creations.detail.CreationDetailFragment
import app.creations.detail.ImageTouchListener
import app.creations.detail.ScreenTouchListener
import app.creations.detail.ViewState
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class TouchImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    /**
     * Multiplier over the fitted size; zoomTo keeps it between 1 and 3, or 3.75 for absolute
     * zooms.
     */
    @JvmField var currentZoom = 1.0f
    var gestureListener: ImageTouchListener? = null
    var touchEnabled = true
    /**
     * False until onDraw runs; setImageBitmap and setZoom set it back to false, and while it is
     * false setZoom defers into pendingState and updateBaseMatrix rebuilds the matrix from
     * scratch.
     */
    var ready = false
    var imageWidth = 0f
    /**
     * applyPinchZoom reads this and lastDistance as the endpoints of its interpolation.
     */
    @JvmField var baseDistance = 0f
    /**
     * The requested fit mode, kept apart from the superclass scale type, which is forced to
     * MATRIX; it is null until setImageBitmap defaults it to FIT_CENTER.
     */
    private var scaleType: ScaleType? = null

    var screenTouchListener: ScreenTouchListener? = null
    var pendingState: ViewState? = null
    /**
     * The one matrix every method edits; setImageBitmap also hands this same object to the
     * ImageTouchListener.
     */
    private val matrix: Matrix = Matrix()
    /**
     * Scratch array for getValues and setValues; setImageBitmap replaces it with nine slots.
     */
    var matrixValues: FloatArray = floatArrayOf()
    var viewHeight: Int = 0
    var viewWidth: Int = 0
    var imageHeight = 0f
    @JvmField var lastDistance: Float = 0f

    private val scaledImageHeight: Float
        get() = imageHeight * currentZoom

    private val scaledImageWidth: Float
        get() = imageWidth * currentZoom

    /**
     * Takes per-axis ratios of view size to intrinsic size and reduces them by scaleType; a
     * 1000x500 image in a 500x500 view gives 0.5 and 1.0, FIT_CENTER uses 0.5 on both axes, so the
     * fitted size is 500x250.
     */
    fun updateBaseMatrix() {
        // A missing drawable or a zero intrinsic size ends the call here, before any division.
        if (drawable == null || drawable.intrinsicWidth == 0 || drawable.intrinsicHeight == 0) {
            return
        }
        val imageWidth = drawable.intrinsicWidth
        val imageHeight = drawable.intrinsicHeight
        val scaleX = this.viewWidth.toFloat() / imageWidth.toFloat()
        val scaleY = this.viewHeight.toFloat() / imageHeight.toFloat()
        val scaleFactors = PointF(scaleX, scaleY)

        when (scaleType) {
            ScaleType.FIT_CENTER -> {
                scaleFactors.x = min(scaleX, scaleY).also { scaleFactors.y = it }
            }
            ScaleType.CENTER -> {
                scaleFactors.x = 1.0f
                scaleFactors.y = 1.0f
            }
            ScaleType.CENTER_CROP -> {
                scaleFactors.x = max(scaleX, scaleY).also { scaleFactors.y = it }
            }
            ScaleType.CENTER_INSIDE -> {
                // Like FIT_CENTER but never enlarges: a ratio above 1 is capped at 1.
                scaleFactors.x = min(1.0f, min(scaleX, scaleY)).also {
                    scaleFactors.y = it
                }
            }
            ScaleType.FIT_XY -> {
                // Keeps the separate per-axis fit ratios
            }
            else -> throw UnsupportedOperationException("TouchImageView does not support FIT_START or FIT_END")
        }

        this.imageWidth = scaleFactors.x * imageWidth
        this.imageHeight = scaleFactors.y * imageHeight

        // On a fresh state the matrix gets the fit scale and is centred; the 500x250 example gets
        // translation (0, 125). Otherwise the stored translation is kept and only the scale is
        // rewritten as fit ratio times currentZoom.
        if (currentZoom == 1.0f && !ready) {
            this.matrix.setScale(scaleFactors.x, scaleFactors.y)
            this.matrix.postTranslate(
                (this.viewWidth - this.imageWidth) / 2,
                (this.viewHeight - this.imageHeight) / 2
            )
        } else {
            this.matrixValues[Matrix.MSCALE_X] = this.imageWidth / imageWidth * currentZoom
            this.matrixValues[Matrix.MSCALE_Y] = this.imageHeight / imageHeight * currentZoom
            this.matrix.setValues(this.matrixValues)
        }

        clampTranslation()
        imageMatrix = this.matrix
    }

    /**
     * Clamps first, then centres each axis on which the scaled image is smaller than the view; a
     * 500-pixel-wide image in an 800-pixel view gets translation 150.
     */
    fun centerImage() {
        clampTranslation()

        // Values are read after clamping because clampTranslation changes the matrix with
        // postTranslate.
        this.matrix.getValues(this.matrixValues)

        if (this.scaledImageWidth < this.viewWidth) {
            this.matrixValues[Matrix.MTRANS_X] = (this.viewWidth - this.scaledImageWidth) / 2
        }

        if (this.scaledImageHeight < this.viewHeight) {
            this.matrixValues[Matrix.MTRANS_Y] = (this.viewHeight - this.scaledImageHeight) / 2
        }

        this.matrix.setValues(this.matrixValues)
    }

    /**
     * On an axis where the image fits, the translation must stay in [0, view - image]; on a larger
     * axis it must stay in [view - image, 0], so no gap opens at an edge. With an image 1500 wide
     * in a 500-wide view the range is [-1000, 0], so a translation of 40 gets a delta of -40.
     */
    fun clampTranslation() {
        this.matrix.getValues(this.matrixValues)
        val transX = this.matrixValues[Matrix.MTRANS_X]
        val transY = this.matrixValues[Matrix.MTRANS_Y]

        val fitsX = this.viewWidth.toFloat()
        val maxX: Float
        val minX: Float
        if (this.scaledImageWidth <= fitsX) {
            minX = 0.0f
            maxX = this.viewWidth - this.scaledImageWidth
        } else {
            minX = this.viewWidth - this.scaledImageWidth
            maxX = 0.0f
        }

        val deltaX = when {
            transX < minX -> minX - transX
            transX > maxX -> maxX - transX
            else -> 0.0f
        }

        val fitsY = this.viewHeight.toFloat()
        val maxY: Float
        val minY: Float
        if (this.scaledImageHeight <= fitsY) {
            minY = 0.0f
            maxY = this.viewHeight - this.scaledImageHeight
        } else {
            minY = this.viewHeight - this.scaledImageHeight
            maxY = 0.0f
        }

        val deltaY = when {
            transY < minY -> minY - transY
            transY > maxY -> maxY - transY
            else -> 0.0f
        }

        if (deltaX != 0.0f || deltaY != 0.0f) {
            this.matrix.postTranslate(deltaX, deltaY)
        }
    }

    /**
     * Answers false at either edge with one pixel of slack, and whenever the image is narrower
     * than the view. With an image 1500 wide, a view 500 wide and transX -1000, the test 1000 +
     * 500 + 1 >= 1500 holds, so scrolling right is refused.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        this.matrix.getValues(this.matrixValues)
        val transX = this.matrixValues[Matrix.MTRANS_X]

        return when {
            this.scaledImageWidth < this.viewWidth -> false
            transX >= -1.0f && direction < 0 -> false
            abs(transX) + this.viewWidth.toFloat() + 1.0f >= this.scaledImageWidth && direction > 0 -> false
            else -> true
        }
    }

    /**
     * The scale step is interpolated from baseDistance at scaleFactor 0 to lastDistance at 1 and
     * divided by currentZoom, so zoomTo's multiplication lands on the interpolated zoom. With base
     * 1, last 3, factor 0.5 and currentZoom 1.5, the step is 2 / 1.5 and the zoom becomes 2.
     */
    fun applyPinchZoom(scaleFactor: Float, pivotX: Float, pivotY: Float, targetX: Float, targetY: Float) {
        val oldDistance = lastDistance
        val newDistance = baseDistance
        // Interpolates from baseDistance towards lastDistance by scaleFactor
        val relativeScale = ((oldDistance - newDistance) * scaleFactor + newDistance) / currentZoom

        zoomTo(relativeScale, pivotX, pivotY, false)

        // Only with a listener is the pivot's mapped position moved onto (targetX, targetY), the
        // image re-centred and the matrix shown.
        gestureListener?.let { listener ->
            listener.drawable = this.drawable
            listener.viewWidth = this.viewWidth
            listener.viewHeight = this.viewHeight
            listener.scaleX = this.scaledImageWidth
            listener.scaleY = this.scaledImageHeight

            val pivotPoint = listener.imageToView(pivotX, pivotY)
            val transX = targetX - pivotPoint.x
            val transY = targetY - pivotPoint.y

            this.matrix.postTranslate(transX, transY)
            centerImage()
            imageMatrix = this.matrix
        }
    }

    /**
     * Refreshes the listener's size fields, then clamps this view's own matrix before showing the
     * matrix passed in.
     */
    fun restoreMatrixState(matrix: Matrix?) {
        gestureListener?.let { listener ->
            listener.drawable = this.drawable
            listener.viewWidth = this.viewWidth
            listener.viewHeight = this.viewHeight
            listener.scaleX = this.scaledImageWidth
            listener.scaleY = this.scaledImageHeight
        }

        if (matrix != null) {
            clampTranslation()
            imageMatrix = matrix
        }
    }

    /**
     * Flips fragment.pendingRestore: true hides the action bar, navigation bars and bottom bar,
     * false shows them, and the adapter's hideButtons follows. The listener must be an
     * ActionCallback whose target is a CreationDetailFragment, or the cast throws; the flip only
     * happens in an AppCompatActivity that has a support action bar.
     */
    fun toggleFullscreen() {
        screenTouchListener?.let { listener ->
            val fragment = (listener as ActionCallback).target as CreationDetailFragment

            val flags: Int = CreationDetailFragment.NAVIGATION_BARS_TYPE
            val activity: Activity? = fragment.activity

            if (activity != null && activity.window != null) {
                if (activity is AppCompatActivity) {
                    activity.window.setDecorFitsSystemWindows(false)
                    val actionBar = activity.supportActionBar

                    if (actionBar != null) {
                        val windowInsetsController = activity.window.insetsController

                        fragment.pendingRestore = !fragment.pendingRestore
                        if (!fragment.pendingRestore) {
                            actionBar.show()
                            if (windowInsetsController != null) {
                                windowInsetsController.show(flags)
                            }
                            fragment.bottomBar.visibility = View.VISIBLE
                        } else {
                            actionBar.hide()
                            if (windowInsetsController != null) {
                                windowInsetsController.hide(flags)
                            }
                            fragment.bottomBar.visibility = View.GONE
                        }

                        fragment.detailAdapter.hideButtons = fragment.pendingRestore
                        fragment.detailAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Returns false and changes nothing while touch is disabled; otherwise it refreshes the
     * listener, shows the matrix if one is given and returns true.
     */
    fun applyMatrixIfEnabled(matrix: Matrix?): Boolean {
        if (!touchEnabled) return false

        gestureListener?.let { listener ->
            listener.drawable = this.drawable
            listener.viewWidth = this.viewWidth
            listener.viewHeight = this.viewHeight
            listener.scaleX = this.scaledImageWidth
            listener.scaleY = this.scaledImageHeight
        }

        if (matrix != null) {
            imageMatrix = matrix
        }
        return true
    }

    override fun getAccessibilityClassName(): CharSequence {
        return View::class.java.getName()
    }

    override fun getScaleType(): ScaleType? {
        return this.scaleType
    }

    /**
     * Multiplies currentZoom by zoom, then clamps the result to [1, maxZoom] and recomputes the
     * step so the product hits the bound. At currentZoom 2.5, a relative step of 1.5 would give
     * 3.75, above 3, so the step becomes 1.2 and the zoom becomes 3.
     */
    fun zoomTo(zoom: Float, pivotX: Float, pivotY: Float, isAbsolute: Boolean) {
        var clampedZoom = zoom

        val maxZoom = if (isAbsolute) 3.75f else 3.0f
        val previousZoom = currentZoom
        currentZoom *= clampedZoom

        if (currentZoom > maxZoom) {
            clampedZoom = maxZoom / previousZoom
            currentZoom = maxZoom
        } else if (currentZoom < 1.0f) {
            clampedZoom = 1.0f / previousZoom
            currentZoom = 1.0f
        }

        this.matrix.postScale(clampedZoom, clampedZoom, pivotX, pivotY)
        centerImage()
    }

    /** Zoom back to the fitted image, centred, as the preview pager does when a page is left. */
    fun resetZoom() = setZoom(1.0f, 0.5f, 0.5f, scaleType)

    fun setDisableZoom(disable: Boolean) { touchEnabled = !disable }

    /**
     * The normalized pivot, a fraction of the scaled image, is placed at the view centre. With a
     * scaled width of 1000, pivotX 0.5 and a view 500 wide, transX = -(500 - 250) = -250.
     */
    fun setZoom(zoomLevel: Float, pivotXNorm: Float, pivotYNorm: Float, newScaleType: ScaleType?) {
        if (!ready) {
            val state = ViewState()
            state.zoom = zoomLevel
            state.focusX = pivotXNorm
            state.focusY = pivotYNorm
            state.scaleType = newScaleType
            pendingState = state
            return
        }

        if (this.scaleType != newScaleType) {
            setScaleType(newScaleType)
        }

        currentZoom = 1.0f
        // Forces updateBaseMatrix onto its fresh branch; ready then stays false until the next
        // onDraw, so further setZoom calls are deferred.
        ready = false
        updateBaseMatrix()

        zoomTo(zoomLevel, this.viewWidth / 2.0f, this.viewHeight / 2.0f, true)

        this.matrix.getValues(this.matrixValues)
        this.matrixValues[Matrix.MTRANS_X] = -(this.scaledImageWidth * pivotXNorm - this.viewWidth * 0.5f)
        this.matrixValues[Matrix.MTRANS_Y] = -(this.scaledImageHeight * pivotYNorm - this.viewHeight * 0.5f)

        this.matrix.setValues(this.matrixValues)
        clampTranslation()
        imageMatrix = this.matrix
    }

    /**
     * pendingState is cleared before the replay, so the replayed setZoom cannot pick it up again.
     */
    override fun onDraw(canvas: Canvas) {
        ready = true
        if (pendingState != null) {
            pendingState?.let {
                pendingState = null
                setZoom(it.zoom, it.focusX, it.focusY, it.scaleType)
            }
        }
        super.onDraw(canvas)
    }

    /**
     * EXACTLY keeps the spec size, AT_MOST shrinks it to the intrinsic size when that is smaller,
     * and UNSPECIFIED uses the intrinsic size; AT_MOST 1080 with an 800-pixel-wide drawable gives
     * 800. Without a usable drawable the view measures 0x0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (drawable == null || drawable.intrinsicWidth == 0 || drawable.intrinsicHeight == 0) {
            setMeasuredDimension(0, 0)
            return
        }

        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val intrinsicWidth = drawable.intrinsicWidth

        when (modeWidth) {
            MeasureSpec.AT_MOST -> width = min(intrinsicWidth, width)
            MeasureSpec.UNSPECIFIED -> width = intrinsicWidth
        }

        this.viewWidth = width

        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val intrinsicHeight = drawable.intrinsicHeight

        when (modeHeight) {
            MeasureSpec.AT_MOST -> height = min(intrinsicHeight, height)
            MeasureSpec.UNSPECIFIED -> height = intrinsicHeight
        }

        this.viewHeight = height

        setMeasuredDimension(this.viewWidth, this.viewHeight)
        updateBaseMatrix()
    }

    /**
     * Resets zoom state, switches the superclass to MATRIX and installs a new listener that shares
     * the matrix; updateBaseMatrix runs after super.setImageBitmap so that it sees the new
     * drawable.
     */
    override fun setImageBitmap(bm: Bitmap?) {
        isClickable = true
        matrix.reset()
        matrixValues = FloatArray(9)
        currentZoom = 1.0f

        if (scaleType == null) {
            scaleType = ScaleType.FIT_CENTER
        }

        imageMatrix = matrix
        // MATRIX only reaches the superclass, so the fit mode stored above is kept.
        setScaleType(ScaleType.MATRIX)
        ready = false

        gestureListener = ImageTouchListener(context, this, matrix)
        setOnTouchListener(gestureListener)

        super.setImageBitmap(bm)
        updateBaseMatrix()
    }

    /**
     * FIT_START and FIT_END throw, and MATRIX is forwarded to the superclass. Other modes are
     * stored and, when the view is ready with a drawable and a listener, the current zoom is
     * reapplied around the image point under the view centre.
     */
    override fun setScaleType(newScaleType: ScaleType?) {
        if (newScaleType == ScaleType.FIT_START || newScaleType == ScaleType.FIT_END) {
            throw UnsupportedOperationException("TouchImageView does not support FIT_START or FIT_END")
        }

        if (newScaleType == ScaleType.MATRIX) {
            super.setScaleType(ScaleType.MATRIX)
            return
        }

        scaleType = newScaleType
        if (ready && drawable != null) {
            gestureListener?.let { listener ->
                val pivot = listener.viewToImage(
                    this.viewWidth / 2.0f,
                    this.viewHeight / 2.0f,
                    true
                )
                // Divided by the intrinsic size so that setZoom receives fractions.
                pivot.x /= drawable.intrinsicWidth.toFloat()
                pivot.y /= drawable.intrinsicHeight.toFloat()
                getScaleType()?.let {
                    setZoom(currentZoom, pivot.x, pivot.y, it)
                }
            }
        }
    }

}
