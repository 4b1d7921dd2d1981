/*
 * Holds an animation parsed by Gson from JSON, with nested classes for tap areas, key frames,
 * image and shape items, affine transforms and masks, each implementing its AnimationData
 * interface. Gson fills the annotated fields from the matching JSON keys. The count getters treat
 * an absent list as empty, and the index getters return null for it. The classes have no-argument
 * constructors, so Gson runs field initializers such as the default alpha and the empty name list,
 * and those defaults survive when a key is missing.
 */
package com.samsung.animationengine.core.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Animation json data container.
 * 
 */
public final class AnimationDataJSON implements AnimationData {
    /**
     * Null when the JSON has no "key-frames" key. getKeyFrameCount then reports 0 and
     * getKeyFrameData returns null.
     */
    @SerializedName("key-frames")
    private List mKeyFrameDatas;

    @SerializedName("tap-area-aliases")
    private List mTapAliasesDatas;

    @SerializedName("FPS")
    private int mFPS;

    @SerializedName("width")
    private float mWidth;

    @SerializedName("height")
    private float mHeight;

    /**
     * Has no getter and is read only by toString.
     */
    @SerializedName("name")
    String mName;

    int mNameID;

    /**
     * Starts empty, so with no names getNamesCount returns 0 and getName throws
     * IndexOutOfBoundsException rather than NullPointerException.
     */
    List mNames = new ArrayList();

    private AnimationDataJSON() {
    }

    public final int getFPS() {
        return mFPS;
    }

    public final float getHeight() {
        return mHeight;
    }

    public final int getKeyFrameCount() {
        return mKeyFrameDatas != null ? mKeyFrameDatas.size() : 0;
    }

    public KeyFrameData getKeyFrameData(int index) {
        // index must be in 0..getKeyFrameCount()-1, since List.get throws outside that range.
        return mKeyFrameDatas != null ? (KeyFrameDataJSON) mKeyFrameDatas.get(index) : null;
    }

    public String getName(int index) {
        return (String) mNames.get(index);
    }

    public final int getNameID() {
        return mNameID;
    }

    public int getNamesCount() {
        return mNames.size();
    }

    public TapAliasDataJSON getTapAlias(int index) {
        return mTapAliasesDatas != null ? (TapAliasDataJSON) mTapAliasesDatas.get(index) : null;
    }

    public int getTapAliasCount() {
        return mTapAliasesDatas != null ? mTapAliasesDatas.size() : 0;
    }

    public final float getWidth() {
        return mWidth;
    }

    @Override
    public String toString() {
        return "AnimationDataJSON{" + "Name='" + mName + '\'' + ", Width=" + mWidth + ", Height=" + mHeight + ", FPS="
                + mFPS + ", tap aliases=" + mTapAliasesDatas + ", keyFrames=" + mKeyFrameDatas + '}';
    }

    private static final class TapAliasDataJSON implements TapAliasData {

        @SerializedName("width")
        private float mWidth;

        @SerializedName("height")
        private float mHeight;

        @SerializedName("alias")
        String mAliasName;

        int mNameID;

        private TapAliasDataJSON() {
        }

        public final float getHeight() {
            return mHeight;
        }

        public final int getNameID() {
            return mNameID;
        }

        public final float getWidth() {
            return mWidth;
        }

        @Override
        public String toString() {
            return "Tap alias area{" + "alias name='" + mAliasName + '\'' + ", width=" + mWidth + ", height=" + mHeight
                    + '}';
        }
    }

    static class ImageItemDataJSON extends GraphicItemDataJSON implements ImageItemData {

        @SerializedName("frame")
        private int[] mFrame;

        @SerializedName("affine-transformation")
        private AffineTransformationDataJSON mAffineTransform;

        public final int getFrameCount() {
            // "frame" is read as [firstIndex, count] only when it has exactly two entries. For
            // example, [3,4] gives index 3 and count 4, while a missing or one-entry array gives
            // index 0 and count 1.
            return mFrame != null && mFrame.length == 2 ? mFrame[1] : 1;
        }

        public final int getFrameIndex() {
            return mFrame != null && mFrame.length == 2 ? mFrame[0] : 0;
        }

        public final AffineTransformationDataJSON getItemAffineTransform() {
            return mAffineTransform;
        }

        @Override
        public GraphicItemType getItemType() {
            return GraphicItemType.IMAGE;
        }

        @Override
        public String toString() {
            return "ImageItemData{" + "ItemName='" + mItemName + '\'' + ", AffineTransform=" + mAffineTransform
                    + ", Alpha=" + mAlpha + '}';
        }
    }

    /**
     * Shared fields for every item kind. getItemType is left to the subclasses, which return IMAGE
     * or SHAPE.
     */
    abstract static class GraphicItemDataJSON implements GraphicItemData {
        @SerializedName("item")
        protected String mItemName;

        /**
         * 255 does not fit a signed byte and is stored as -1 (0xFF), so callers wanting the 0-255
         * range must mask with 0xFF. Items without "alpha" keep this maximum value.
         */
        @SerializedName("alpha")
        protected byte mAlpha = (byte) 255;

        @SerializedName("mask")
        protected MaskJSON mMask;

        int mNameID;

        public final byte getAlpha() {
            return mAlpha;
        }

        public MaskJSON getMask() {
            return mMask;
        }
        
        public final int getNameID() {
            return mNameID;
        }
    }

    static class ShapeItemDataJSON extends GraphicItemDataJSON implements ShapeItemData {

        /**
         * Stays three zero bytes when "color" is absent.
         */
        @SerializedName("color")
        private byte[] mColor = new byte[3];

        @SerializedName("vertex")
        private float[][] mVertex;

        public byte[] getColor() {
            return mColor;
        }

        @Override
        public GraphicItemType getItemType() {
            return GraphicItemType.SHAPE;
        }

        public float[][] getVertex() {
            return mVertex;
        }

        @Override
        public String toString() {
            return "ShapeItemData{" + ", Alpha=" + mAlpha + ", Color=" + Arrays.toString(mColor) + ", Vertex="
                    + Arrays.toString(mVertex) + '}';
        }
    }

    private static final class AffineTransformationDataJSON implements AffineTransformationData {
        @SerializedName("xx")
        private float mXx;

        @SerializedName("xy")
        private float mXy;

        @SerializedName("yx")
        private float mYx;

        @SerializedName("yy")
        private float mYy;

        @SerializedName("offsetX")
        private float mOffsetX;

        @SerializedName("offsetY")
        private float mOffsetY;

        private AffineTransformationDataJSON() {
        }

        /**
         * Builds a new array on each call in the documented xx, xy, yx, yy, offsetX, offsetY
         * order, so callers can change it without touching this object.
         */
        public final float[] getValues() {
            return new float[] {
                    mXx, mXy, mYx, mYy, mOffsetX, mOffsetY
            };
        }

        @Override
        public String toString() {
            return "AffineTransformationData{" + "xx=" + mXx + ", xy=" + mXy + ", yx=" + mYx + ", yy=" + mYy
                    + ", offsetX=" + mOffsetX + ", offsetY=" + mOffsetY + '}';
        }
    }

    private static final class KeyFrameDataJSON implements KeyFrameData {

        /**
         * Taken from "key-frame-index". Nothing here ties it to this frame's position in the
         * key-frames list.
         */
        @SerializedName("key-frame-index")
        private int mIndex;

        @SerializedName("items")
        private List mItems;

        private KeyFrameDataJSON() {
        }

        /**
         * Returns null when "items" was absent. Otherwise index must be in
         * 0..getItemDataCount()-1.
         */
        public GraphicItemDataJSON getItemData(int index) {
            return mItems != null ? (GraphicItemDataJSON) mItems.get(index) : null;
        }

        public int getItemDataCount() {
            return mItems != null ? mItems.size() : 0;
        }

        public final int getKeyFrameIndex() {
            return mIndex;
        }

        @Override
        public final String toString() {
            return "KeyFrameData{" + "Index=" + mIndex + ", Items=" + mItems + '}';
        }

    }

    /**
     * Read from an item's "mask" object. The value stays 0 and the vertex array stays null when
     * their keys are absent.
     */
    private static final class MaskJSON implements Mask {
        @SerializedName("value")
        private int mValue;

        @SerializedName("vertex")
        private float[][] mVertex;

        private MaskJSON() {
        }

        public int getValue() {
            return mValue;
        }

        public float[][] getVertex() {
            return mVertex;
        }
        
    }
}
