/*
 * Turns AnimationData into key frames that can be drawn and hit-tested. VisualModel builds a
 * KeyFrame of GraphicItems for the index its PositionIndexHolder reports, rebuilding it when that
 * index changes or update() is called, and draws it under a global matrix set through
 * setTransformation. Image items wrap drawables fetched once per name from the DrawableProvider
 * and cached; shape items fill a polygon built from vertex data. All items share one
 * AnimationMetric, so offset scale and padding set on the model reach every item: image items at
 * each draw, shape items when they are built. Hit tests rely on the matrix, mask and area an image
 * item records while drawing, so an item must be drawn before it can be hit.
 */
package com.samsung.animationengine.core.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.util.SparseArray;

import com.samsung.android.utils.Should;
import com.samsung.animationengine.HitTestProvider;
import com.samsung.animationengine.core.CanvasDrawer;
import com.samsung.animationengine.core.DrawableProvider;
import com.samsung.animationengine.core.model.data.AnimationData;
import com.samsung.animationengine.core.model.data.AnimationData.GraphicItemData;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Wrapper for animation data.
 */
public class VisualModel implements HitTestProvider, CanvasDrawer, Camera {

    /**
     * A scale of 1 leaves source coordinates unchanged; it is the starting value of every
     * AnimationMetric.
     */
    public static final float DEFAULT_OFFSET_SCALE = 1;

    static final String TAG = VisualModel.class.getSimpleName();

    /**
     * Currently built key frame with its list of {@link GraphicItem}s.
     */
    private KeyFrame mCurrentKeyFrame;

    /**
     * Cache of drawables and their pivots, keyed by item name.
     */
    private Map mDrawablesAndPivots = new HashMap();

    /**
     * {@link android.graphics.Matrix} for transforming object.
     */
    private Matrix mGlobalTransformation = new Matrix();

    /**
     * Defined {@link com.samsung.animationengine.core.model.data.AnimationData}
     * which should be presented.
     */
    private AnimationData mPositionData;

    /**
     * {@link com.samsung.animationengine.core.DrawableProvider} for retrieving
     * {@link android.graphics.drawable.Drawable} .
     */
    private DrawableProvider mDrawableProvider;

    /**
     * Metric for the animation.
     */
    private final AnimationMetric mAnimationMetric;

    /**
     * Holder of the current key frame index of the animation.
     */
    private PositionIndexHolder mPositionIndexHolder;

    /**
     * {@link java.util.ArrayList} with item name for
     * {@link com.samsung.animationengine.core.model.VisualModel.GraphicItem}
     */
    private List mNamesList;

    /**
     * Creates {@link com.samsung.animationengine.core.model.VisualModel}
     * 
     * @param data : {@link com.samsung.animationengine.core.model.data.AnimationData}
     *            to be presented.
     * @param drawableProvider : {@link com.samsung.animationengine.core.DrawableProvider}
     *            for retrieving {@link android.graphics.drawable.Drawable}
     */
    public VisualModel(AnimationData data, DrawableProvider drawableProvider) {
        // Both arguments are checked with Should before any field is set, since every later method
        // dereferences them.
        Should.beNotNull(data, "PositionData must be not null");
        Should.beNotNull(drawableProvider, "DrawableProvider must be not null");
        mPositionData = data;
        mDrawableProvider = drawableProvider;

        // One metric instance is created here and handed to every item, so setOffsetScale and
        // setPadding change it for all of them at once.
        mAnimationMetric = new AnimationMetric(mPositionData.getWidth(), mPositionData.getHeight());

        // Names are copied in ID order, so an item's name ID indexes straight into this list, and
        // indexOf on it yields the ID for an alias.
        mNamesList = new ArrayList();
        for (int i = 0; i < data.getNamesCount(); i++) {
            mNamesList.add(data.getName(i));
        }

        // The default holder is sized to the data's key frame count; the three-argument
        // constructor replaces it.
        mPositionIndexHolder = new PositionIndexHolder(mPositionData.getKeyFrameCount());
    }

    /**
     * Creates {@link com.samsung.animationengine.core.model.VisualModel}
     * 
     * @param data : {@link com.samsung.animationengine.core.model.data.AnimationData}
     *            to be presented.
     * @param drawableProvider : {@link com.samsung.animationengine.core.DrawableProvider}
     *            for retrieving {@link android.graphics.drawable.Drawable}
     * @param positionIndexHolder : holder for indexes.
     */
    public VisualModel(AnimationData data, DrawableProvider drawableProvider,
            PositionIndexHolder positionIndexHolder) {
        this(data, drawableProvider);
        // Replaces the default holder; setPositionIndexHolder requires its key frame count to
        // equal the data's.
        setPositionIndexHolder(positionIndexHolder);
    }

    /**
     * Returns null for null data, a null or unhandled type, or an image whose drawable the
     * provider cannot supply; createKeyFrame drops such items.
     */
    private GraphicItem createGraphicItem(AnimationData.GraphicItemData itemData) {
        GraphicItem graphicItem = null;
        if (itemData != null && itemData.getItemType() != null) {
            switch (itemData.getItemType()) {
                case IMAGE:
                    AnimationData.ImageItemData imageItemData = (AnimationData.ImageItemData) itemData;

                    // The image's name ID picks its drawable name, which is also the cache key.
                    String drawableName = (String) mNamesList.get(imageItemData.getNameID());
                    Pair drawableAndPivot = (Pair) mDrawablesAndPivots.get(drawableName);
                    // A null from the provider is stored as well, but get then returns null again,
                    // so the provider is asked again next time. Items sharing a name share one
                    // Drawable, so per-item state such as alpha and bounds must be set anew on
                    // each draw.
                    if (drawableAndPivot == null) {
                        drawableAndPivot = mDrawableProvider.getDrawableAndPivot(drawableName);
                        mDrawablesAndPivots.put(drawableName, drawableAndPivot);
                    }

                    if (drawableAndPivot != null && drawableAndPivot.first != null) {
                        graphicItem = new ImageGraphicItem(drawableAndPivot, itemData,
                                mAnimationMetric);
                    }
                    break;
                case SHAPE:
                    graphicItem = new ShapeGraphicItem(itemData, mAnimationMetric);
                    break;
                default:
                    break;
            }
        } else {
            KidsLog.d(TAG, "createGraphicItem() - graphicItemData is null");
        }

        return graphicItem;
    }

    /**
     * Builds fresh items from data on every call; only drawables are reused through the cache.
     * Missing key frame data gives an empty frame that still carries the index, so it is not
     * rebuilt until the index changes.
     */
    private KeyFrame createKeyFrame(int index) {
        List graphicItems = new ArrayList();
        AnimationData.KeyFrameData keyFrameData = mPositionData.getKeyFrameData(index);
        if (keyFrameData != null) {
            for (int i = 0; i < keyFrameData.getItemDataCount(); i++) {
                AnimationData.GraphicItemData itemData = keyFrameData.getItemData(i);
                GraphicItem graphicItem = createGraphicItem(itemData);
                if (graphicItem != null) {
                    graphicItems.add(graphicItem);
                }
            }
        } else {
            KidsLog.d(TAG, "createKeyFrame() - keyFrame is null");
        }

        return new KeyFrame(index, graphicItems);
    }

    /**
     * Rebuilds lazily, only when the holder's index differs from the cached frame's: moving from
     * index 3 to 4 builds frame 4, while repeated draws at index 4 reuse it.
     */
    private KeyFrame getCurrentKeyFrame() {
        int currentKeyFrameIndex = mPositionIndexHolder.getCurrentKeyFrameIndex();
        if (mCurrentKeyFrame == null) {
            mCurrentKeyFrame = createKeyFrame(currentKeyFrameIndex);
        } else {
            if (currentKeyFrameIndex != mCurrentKeyFrame.mKeyFrameIndex) {
                mCurrentKeyFrame = createKeyFrame(currentKeyFrameIndex);
            }
        }

        return mCurrentKeyFrame;
    }

    @Override
    public final void draw(Canvas canvas) {
        Should.beNotNull(canvas, "Canvas must be not null");
        // save/restore keeps the global matrix from leaking into whatever the caller draws
        // afterwards.
        canvas.save();
        canvas.concat(mGlobalTransformation);
        getCurrentKeyFrame().draw(canvas);
        canvas.restore();
    }

    /**
     * Retrieves an aliases of available items.
     * 
     * @return {@link android.util.SparseArray} with aliases of available items.
     */
    @Override
    public SparseArray getAvailableAliases() {
        // Reads the cached frame only, so before the first draw or update() this returns an empty
        // array. Keys run 0, 1, 2 in first-seen order. SparseArray.indexOfValue compares by
        // identity, which works here because equal name IDs fetch the same String object from
        // mNamesList.
        SparseArray result = new SparseArray();
        if (mCurrentKeyFrame != null) {
            for (GraphicItem graphicItem : (List<GraphicItem>) mCurrentKeyFrame.mGraphicItems) {
                String drawableName = (String) mNamesList.get(graphicItem.mItemData.getNameID());
                if (result.indexOfValue(drawableName) < 0) {
                    result.put(result.size(), drawableName);
                }
            }
        }
        return result;
    }

    /**
     * Retrieves duration of animation in milliseconds.
     * 
     * @return duration in milliseconds.
     */
    public final int getDuration() {
        // Multiplies before dividing to keep integer precision: 30 key frames at 15 FPS give 1000
        // * 30 / 15 = 2000 ms. An FPS of 0 raises ArithmeticException.
        return 1000 * mPositionIndexHolder.getKeyFrameCount() / mPositionData.getFPS();
    }

    public float getHeight() {
        // Scaled size: a source height of 240 with offset scale 1.5 gives 360.
        return mAnimationMetric.srcHeight * mAnimationMetric.mOffsetScale;
    }

    /**
     * Retrieves all items with input alias as a {@link android.util.SparseArray}
     * 
     * @param alias : {@link String} alias of required item.
     * @return {@link android.util.SparseArray} with items.
     */
    public SparseArray getItemByAlias(String alias) {
        SparseArray result = new SparseArray();
        // Returns null when the alias is not a known name or no frame has been built yet. Returns
        // an empty array when the name exists but no item in the current frame uses it. Matches
        // are keyed 0..n-1 in draw order.
        int aliasIndex = mNamesList.indexOf(alias);
        if (aliasIndex == -1 || mCurrentKeyFrame == null) {
            result = null;
        } else {
            for (GraphicItem graphicItem : (List<GraphicItem>) mCurrentKeyFrame.mGraphicItems) {
                if (aliasIndex == graphicItem.mItemData.getNameID()) {
                    result.put(result.size(), graphicItem);
                }
            }
        }

        return result;
    }

    /**
     * Retrieves total count of keyframes in current animation.
     * 
     * @return total count of keyframes.
     */
    public final int getKeyFrameCount() {
        // Comes from the data, which equals the holder's count as enforced in
        // setPositionIndexHolder.
        return mPositionData.getKeyFrameCount();
    }

    /**
     * Retrieves offset scale of current model.
     * 
     * @return offset scale of current model.
     */
    public float getOffsetScale() {
        return mAnimationMetric.mOffsetScale;
    }

    public float getPaddingX() {
        return mAnimationMetric.mPaddingX;
    }

    public float getPaddingY() {
        return mAnimationMetric.mPaddingY;
    }

    public PositionIndexHolder getPositionIndexHolder() {
        return mPositionIndexHolder;
    }

    public float getSourceHeight() {
        return mAnimationMetric.srcHeight;
    }

    public float getSourceWidth() {
        return mAnimationMetric.srcWidth;
    }

    public float getWidth() {
        return mAnimationMetric.srcWidth * mAnimationMetric.mOffsetScale;
    }

    @Override
    public boolean hit(float x, float y, String alias, RectF relativeHitRect) {
        // Tests only items of the given alias in the current frame, so it returns false before the
        // first draw or update().
        boolean isHit = false;
        SparseArray items = getItemByAlias(alias);
        if (items != null) {
            float[] pos = {x, y};
            float[] viewPortCoords = new float[2];
            // The inverse of the global matrix takes a view point back into model coordinates, the
            // space items are drawn in after draw() concatenates that matrix.
            if (mGlobalTransformation != null) {
                Matrix invertedGlobalTransformation = new Matrix(mGlobalTransformation);
                mGlobalTransformation.invert(invertedGlobalTransformation);
                invertedGlobalTransformation.mapPoints(viewPortCoords, pos);
                pos = viewPortCoords;
            }
            // Walks from the last-drawn item down and stops at the first hit; shape items never
            // report one.
            for (int i = items.size() - 1; i >= 0; i--) {
                isHit = ((GraphicItem) items.valueAt(i)).contains(pos[0], pos[1], relativeHitRect);
                if (isHit) {
                    break;
                }
            }
        }
        return isHit;
    }

    /**
     * Sets offset scale value for all keyFrames
     * 
     * @param offsetScale : value for scaling
     */
    public void setOffsetScale(float offsetScale) {
        // Image items pick this up at their next draw. Shape items already built keep their old
        // scale until the frame is rebuilt by update() or an index change.
        mAnimationMetric.mOffsetScale = offsetScale;
    }

    /**
     * Sets horizontal and vertical padding for all scaled items.
     * 
     * @param paddingX : horizontal padding
     * @param paddingY : vertical padding
     */
    public void setPadding(float paddingX, float paddingY) {
        // As with offset scale, shapes built earlier keep their old padding until the frame is
        // rebuilt.
        mAnimationMetric.mPaddingX = paddingX;
        mAnimationMetric.mPaddingY = paddingY;
    }

    /**
     * Setups given PositionIndexHolder.
     * 
     * @param positionIndexHolder : {@link PositionIndexHolder} to be presented.
     */
    void setPositionIndexHolder(PositionIndexHolder positionIndexHolder) {
        // Package-private; the holder must be non-null and have the same key frame count as the
        // data, both checked with Should.
        Should.beNotNull(positionIndexHolder, "Can't be null");
        Should.beEqual(positionIndexHolder.getKeyFrameCount(), mPositionData.getKeyFrameCount(),
                "Not valid key frame count");
        mPositionIndexHolder = positionIndexHolder;
    }

    @Override
    public void setTransformation(Matrix transformation) {
        Should.beNotNull(transformation, "Matrix can't be null");
        // Copying while holding the caller's matrix lock gives a consistent snapshot against code
        // that changes the matrix under the same lock. Later changes to the caller's matrix do not
        // reach the model.
        synchronized (transformation) {
            mGlobalTransformation = new Matrix(transformation);
        }
    }

    /**
     * Updates keyFrame
     */
    public void update() {
        // Forces a rebuild even when the index is unchanged, which is how metric changes reach
        // shape items whose paths are fixed at construction.
        mCurrentKeyFrame = createKeyFrame(mPositionIndexHolder.getCurrentKeyFrameIndex());
    }

    /**
     * Model for storing metrics.
     */
    static final class AnimationMetric {
        /**
         * Scale for all elements.
         */
        float mOffsetScale = DEFAULT_OFFSET_SCALE;

        /**
         * Horizontal padding
         */
        float mPaddingX = 0;

        /**
         * Vertical padding
         */
        float mPaddingY = 0;

        /**
         * Initial height of all elements.
         */
        final float srcHeight;

        /**
         * Initial width of all elements.
         */
        final float srcWidth;

        /**
         * Creates {@link com.samsung.animationengine.core.model.VisualModel.AnimationMetric}
         * 
         * @param srcWidth : initial width of all elements.
         * @param srcHeight : initial height of all elements.
         */
        AnimationMetric(float srcWidth, float srcHeight) {
            // Source dimensions are fixed here; getWidth and getHeight multiply them by
            // mOffsetScale.
            this.srcWidth = srcWidth;
            this.srcHeight = srcHeight;
        }
    }

    /**
     * Model for holding {@link com.samsung.animationengine.core.model.data.AnimationData.GraphicItemData}
     * and drawing it to the {@link android.graphics.Canvas}.
     */
    static abstract class GraphicItem {
        /**
         * Metric of this element.
         */
        protected final AnimationMetric mAnimationMetric;

        /**
         * Data for drawing.
         */
        protected GraphicItemData mItemData;

        /**
         * Creates {@link com.samsung.animationengine.core.model.VisualModel.GraphicItem}
         * 
         * @param graphicItemData : {@link com.samsung.animationengine.core.model.data.AnimationData.GraphicItemData}
         *            for drawing.
         * @param animationMetric : {@link com.samsung.animationengine.core.model.VisualModel.AnimationMetric}
         *            for this item.
         */
        protected GraphicItem(GraphicItemData graphicItemData, AnimationMetric animationMetric) {
            // Subclasses read the name ID, mask and type-specific data from mItemData.
            mItemData = graphicItemData;
            mAnimationMetric = animationMetric;
        }

        /**
         * Builds the clip path in the item's local space from the mask vertices, closing the
         * polygon back to its first vertex. Returns null when there is no mask, and also null,
         * with a warning, when the vertex array is null or empty.
         */
        private Path createMask(float width, float height) {
            Path path = null;
            AnimationData.Mask mask = mItemData.getMask();
            if (mask != null) {
                float[][] maskVertex = mask.getVertex();
                if (maskVertex != null && maskVertex.length != 0) {
                    path = new Path();
                    // With a mask value of 0, a rectangle the size of the canvas is added first.
                    // Under the even-odd fill set below, the polygon then becomes a hole and the
                    // clip keeps the area outside it. Any other value clips to the polygon itself.
                    if (mask.getValue() == 0) {
                        path.addRect(0, 0, width, height, Path.Direction.CW);
                        path.lineTo(maskVertex[0][0], maskVertex[0][1]);
                    } else {
                        path.moveTo(maskVertex[0][0], maskVertex[0][1]);
                    }

                    for (int i = 1; i < maskVertex.length; i++) {
                        path.lineTo(maskVertex[i][0], maskVertex[i][1]);
                    }
                    path.lineTo(maskVertex[0][0], maskVertex[0][1]);
                    path.close();
                    path.setFillType(Path.FillType.EVEN_ODD);

                    // The whole path, including any rectangle, is scaled by the offset scale but
                    // not shifted by padding.
                    Matrix scaleMatrix = new Matrix();
                    scaleMatrix.setScale(mAnimationMetric.mOffsetScale, mAnimationMetric.mOffsetScale);
                    path.transform(scaleMatrix);
                } else {
                    KidsLog.w(TAG, "Error mask path, ignore mask");
                }
            }
            return path;
        }

        /**
         * Draws item to the {@link android.graphics.Canvas}.
         * 
         * @param canvas : {@link android.graphics.Canvas} for drawing.
         */
        final void draw(Canvas canvas) {
            // save/restore confines each item's matrix and clips to that item, so the next item
            // starts from the frame's canvas state.
            canvas.save();
            doDraw(canvas);
            canvas.restore();
        }

        protected final Path applyMask(Canvas canvas) {
            // The canvas size sets the rectangle used by an inverted mask. Image items keep the
            // returned path for hit testing.
            Path path = createMask(canvas.getWidth(), canvas.getHeight());
            if (path != null) {
                canvas.clipPath(path);
            }
            return path;
        }

        /**
         * Method that check if pointer down in item range.
         * 
         * @param cX : {@link float} horizontal pointer coordinate
         * @param cY : {@link float} vertical pointer coordinate
         * @param relativeHitRect : {@link android.graphics.RectF} for determining
         *            that a hit down relative to a main item.
         * @return : {@link boolean} true if
         *         {@link com.samsung.animationengine.core.model.VisualModel.GraphicItem}
         *         contains pointer, otherwise false.
         */
        protected abstract boolean contains(float cX, float cY, RectF relativeHitRect);

        /**
         * Draws item to the {@link android.graphics.Canvas}.
         * 
         * @param canvas : {@link android.graphics.Canvas} for drawing.
         */
        protected abstract void doDraw(Canvas canvas);

    }

    /**
     * Model for {@link VisualModel.GraphicItem} which presented as drawable.
     */
    static final class ImageGraphicItem extends GraphicItem {
        private final Drawable mDrawable;
        private final Point mPivot;
        /**
         * mActiveArea, mMask and mMatrix are written only by doDraw and read by contains, so hit
         * testing reflects the most recent draw.
         */
        private Region mActiveArea;
        private Path mMask;
        private Matrix mMatrix;

        /**
         * Creates {@link com.samsung.animationengine.core.model.VisualModel.ImageGraphicItem}
         * Used for creating {@link android.graphics.drawable.Drawable} with
         * defined {@link AnimationMetric} and {@link GraphicItemData}
         * 
         * @param drawableAndPivot : for retrieving {@link android.graphics.drawable.Drawable}
         * @param graphicItemData : defines item
         * @param animationMetric item metric
         */
        ImageGraphicItem(Pair drawableAndPivot, GraphicItemData graphicItemData,
                AnimationMetric animationMetric) {
            super(graphicItemData, animationMetric);
            mDrawable = (Drawable) drawableAndPivot.first;
            mPivot = (Point) drawableAndPivot.second;
        }

        private Matrix createMatrix(AnimationData.AffineTransformationData affineTransformation) {
            Matrix matrix = null;
            if (affineTransformation != null) {
                // src[0] and src[1] form the first column, src[2] and src[3] the second, and
                // src[4] and src[5] the translation; they are placed into Android's row-major 3x3
                // layout, and only the translation is multiplied by the offset scale.
                float[] src = affineTransformation.getValues();
                float[] dst = new float[]{
                        src[0], src[2], src[4] * mAnimationMetric.mOffsetScale, src[1], src[3],
                        src[5] * mAnimationMetric.mOffsetScale, 0f, 0f, 1f
                };
                matrix = new Matrix();
                matrix.setValues(dst);
                // preTranslate moves the scaled pivot to the origin before the item transform is
                // applied, so rotation and scaling act about the pivot.
                if (mPivot != null) {
                    matrix.preTranslate(-mPivot.x * mAnimationMetric.mOffsetScale, -mPivot.y *
                            mAnimationMetric.mOffsetScale);
                }
                // Padding is applied last, in view space. For example, tx 10, ty 20, scale 2, no
                // pivot and padding (3, 4) put the drawable's top-left corner at (23, 44).
                matrix.postTranslate(mAnimationMetric.mPaddingX, mAnimationMetric.mPaddingY);
            } else {
                KidsLog.d(TAG, "Unable to create matrix due to null parameter");
            }
            return matrix;
        }

        @Override
        protected boolean contains(float cX, float cY, RectF relativeHitRect) {
            // No inverse exists before the first draw, so nothing is hit.
            if (mMatrix == null) {
                return false;
            }
            float[] pos = {cX, cY};
            float[] viewPortCoords = new float[2];
            // mMatrix is the inverse of the draw matrix, so this gives the point in the drawable's
            // own pixel coordinates.
            mMatrix.mapPoints(viewPortCoords, pos);

            // Without a mask or a hit rect, the whole intrinsic rectangle is the target.
            if (mMask == null && relativeHitRect == null) {
                return mActiveArea.contains((int)viewPortCoords[0], (int)viewPortCoords[1]);
            } else if (mMask == null && relativeHitRect != null) {
                // A relative hit rect is given in fractions of the drawable size. On a 200x100
                // drawable the local point (50, 25) becomes (0.25, 0.25), which lies inside a rect
                // of (0, 0, 0.5, 0.5).
                return relativeHitRect
                        .contains(viewPortCoords[0] / mDrawable.getIntrinsicWidth(), viewPortCoords[1]
                                / mDrawable.getIntrinsicHeight());
            } else {
                // With a mask, the target region is either the full area or the hit rect scaled to
                // pixels. setPath replaces its content with the mask area clipped to it, so when
                // no hit rect is given, mActiveArea itself is narrowed to the masked area.
                Region region = relativeHitRect == null ? mActiveArea
                        : new Region(
                                (int)(relativeHitRect.left * mDrawable.getIntrinsicWidth()),
                                (int)(relativeHitRect.top * mDrawable.getIntrinsicHeight()),
                                (int)(relativeHitRect.right * mDrawable.getIntrinsicWidth()),
                                (int)(relativeHitRect.bottom * mDrawable.getIntrinsicHeight()));
                region.setPath(mMask, region);
                return region.contains((int)viewPortCoords[0], (int)viewPortCoords[1]);
            }
        }

        protected void doDraw(Canvas canvas) {
            // createGraphicItem builds this class only for IMAGE data, so the cast holds.
            AnimationData.AffineTransformationData affineTransformation = ((AnimationData.ImageItemData) mItemData)
                    .getItemAffineTransform();
            Matrix matrix = createMatrix(affineTransformation);
            if (matrix == null) {
                KidsLog.w(TAG, "Unable to invert matrix as it is null.");
            } else {
                // Everything after this concat, including the mask, is in the drawable's local
                // space.
                canvas.concat(matrix);

                mMask = applyMask(canvas);

                // Alpha is set on each draw because the Drawable may be shared with other items of
                // the same name.
                mDrawable.setAlpha(((AnimationData.ImageItemData) mItemData).getAlpha());

                Rect bounds = new Rect(0, 0, mDrawable.getIntrinsicWidth(),
                        mDrawable.getIntrinsicHeight());
                mActiveArea = new Region(bounds);

                // Keeps the inverse for contains; matrix itself is left unchanged.
                mMatrix = new Matrix(matrix);
                matrix.invert(mMatrix);

                // A drawable with several frames is treated as a horizontal strip of equal-width
                // frames. The canvas is clipped to one frame's width, and the bounds are shifted
                // left so the chosen frame falls inside the clip. For a 400-pixel strip with 4
                // frames and index 2, frameWidth is 100, frameStart is 200, and the bounds become
                // (-200, 0, 200, h).
                if (((AnimationData.ImageItemData) mItemData).getFrameCount() > 1) {
                    int frameWidth = bounds.width()
                            / ((AnimationData.ImageItemData) mItemData).getFrameCount();
                    int frameStart = ((AnimationData.ImageItemData) mItemData).getFrameIndex()
                            * frameWidth;

                    Path clip = new Path();
                    clip.moveTo(0, 0);
                    clip.lineTo(frameWidth, 0);
                    clip.lineTo(frameWidth, mDrawable.getIntrinsicHeight());
                    clip.lineTo(0, mDrawable.getIntrinsicHeight());
                    clip.lineTo(0, 0);
                    canvas.clipPath(clip);
                    bounds.offset(-frameStart, 0);
                }
                mDrawable.setBounds(bounds);
                mDrawable.draw(canvas);
                // Resets the bounds to start at 0, so the shared drawable is left with its
                // intrinsic rectangle.
                if (bounds.left != 0) {
                    bounds.offset(-bounds.left, 0);
                    mDrawable.setBounds(bounds);
                }
            }
        }
    }

    /**
     * Model for holding data for drawing.
     * See {@link com.samsung.animationengine.core.model.VisualModel.GraphicItem}
     */
    static final class KeyFrame {
        /**
         * getCurrentKeyFrame compares this with the holder's index to decide whether to rebuild.
         */
        final int mKeyFrameIndex;

        final List mGraphicItems;

        KeyFrame(int index, List graphicItems) {
            mKeyFrameIndex = index;
            mGraphicItems = graphicItems;
        }

        /**
         * Items are drawn in list order, so later items paint over earlier ones.
         */
        final void draw(Canvas canvas) {
            Iterator i = mGraphicItems.iterator();
            while (i.hasNext()) {
                ((GraphicItem) i.next()).draw(canvas);
            }
        }
    }

    /**
     * Model for {@link VisualModel.GraphicItem} which presented as
     * {@link android.graphics.Path}.
     */
    static final class ShapeGraphicItem extends GraphicItem {
        private Path mPath;
        private Paint mPaint;

        /**
         * Vertices are scaled and padded once here, with the metric's values at build time; the
         * path does not follow later metric changes.
         */
        ShapeGraphicItem(GraphicItemData itemData, AnimationMetric animationMetric) {
            super(itemData, animationMetric);
            float[][] itemPath = ((AnimationData.ShapeItemData) mItemData).getVertex();
            if (itemPath != null) {
                mPath = new Path();
                mPath.moveTo(calculateX(itemPath[0][0]), calculateY(itemPath[0][1]));
                for (int i = 1; i < itemPath.length; i++) {
                    mPath.lineTo(calculateX(itemPath[i][0]), calculateY(itemPath[i][1]));
                }
                // Returns to the first vertex before close so the outline ends where it began.
                mPath.lineTo(calculateX(itemPath[0][0]), calculateY(itemPath[0][1]));
                mPath.close();
            } else {
                KidsLog.d(TAG, "ShapeGraphicItem - vertext is null");
            }

            mPaint = new Paint();
            byte[] color = ((AnimationData.ShapeItemData) mItemData).getColor();
            // Color components are stored as unsigned bytes.
            mPaint.setColor(Color.rgb(color[0] & 0xFF, color[1] & 0xFF, color[2] & 0xFF));

            // Set after the color, because setColor also replaces the paint's alpha with the
            // opaque alpha of Color.rgb.
            mPaint.setAlpha(((AnimationData.ShapeItemData) mItemData).getAlpha());
        }

        /**
         * For example, x 10 with scale 2 and padding 3 gives 23.
         */
        private float calculateX(float x) {
            return mAnimationMetric.mOffsetScale * x + mAnimationMetric.mPaddingX;
        }

        private float calculateY(float y) {
            return mAnimationMetric.mOffsetScale * y + mAnimationMetric.mPaddingY;
        }

        @Override
        protected boolean contains(float cX, float cY, RectF relativeHitRect) {
            // Shapes never take part in hit testing.
            return false;
        }

        @Override
        protected void doDraw(Canvas canvas) {
            // The mask is applied even when the path is null; GraphicItem.draw's restore undoes
            // the clip.
            applyMask(canvas);
            if (mPath != null) {
                canvas.drawPath(mPath, mPaint);
            }
        }

    }
}
