package com.samsung.animationengine.core.model.data;

/** Animation data consume interface.
 */
public interface AnimationData {

    /**
     * @return FPS (Frame Per Second) for this data
     */
    int getFPS();

    /**
     * @return height of the canvas in pixels specified for this animation
     */
    float getHeight();

    /**
     * @return count of the KeyFrameData structs specified in this data
     */
    int getKeyFrameCount();

    /**
     * getKeyFrameData.
     * @param index
     *            index
     * @return KeyFrameData struct
     */
    KeyFrameData getKeyFrameData(int index);

    /**
     * getName.
     * @param index
     *            index
     * @return String name
     */
    String getName(int index);

    /**
     * @return string id of the animation name
     */
    int getNameID();

    /**
     * @return count of the names specified in this data
     */
    int getNamesCount();

    /**
     * getTapAlias.
     * @param index
     *            index
     * @return TapAliasData struct
     */
    TapAliasData getTapAlias(int index);

    /**
     * @return count of the TapAliasData structs specified in this data
     */
    int getTapAliasCount();

    /**
     * @return width of the canvas in pixels specified for this animation
     */
    float getWidth();

    /** Animation key frame data consume interface.
     */
    static interface KeyFrameData {
        /**
         * getItemData.
         * @param index
         *            index
         * @return GraphicItemData interface
         */
        GraphicItemData getItemData(int index);

        /**
         * @return count of the GraphicItemData structs specified in this data
         */
        int getItemDataCount();

        /**
         * @return the specified index of the key frame this struct specifies
         */
        int getKeyFrameIndex();
    }

    /** Animtion tap area data consume interface.
     */
    static interface TapAliasData {

        /**
         * @return height of touch area
         */
        float getHeight();

        /**
         * @return string id of the tap alias name
         */
        int getNameID();

        /**
         * @return width of touch area
         */
        float getWidth();
    }

    /** Animtion graphic item data consume interface.
     */
    static interface GraphicItemData {
        /**
         * @return item's alpha value (from 0 to 255)
         */
        byte getAlpha();

        /**
         * @return type of the graphic item (see GraphicItemType docs)
         */
        GraphicItemType getItemType();

        /**
         * getMask.
         * @return Mask interface
         */
        Mask getMask();
        
        /**
         * @return string id of the item
         */
        int getNameID();
    }

    /** Animation data graphic item type enum.
     */
    public static enum GraphicItemType {
        /**
         * The order of the constants matters because valOf matches on ordinal.
         */
        IMAGE("*"),     /**< indicates that to-be-read GraphicItemData struct represents {@link ImageItemData} struct*/
        SHAPE("#shape");

        /**
         * The item name this type is known by in JSON data. AnimationDataFactory registers only
         * SHAPE's "#shape". Image items are the fallback for any name that is not registered, so
         * "*" is never looked up.
         */
        private String mID;

        private GraphicItemType(String id) {
            mID = id;
        }

        /**
         * valOf.
         * @param ordinal
         *            ordinal
         * @return GraphicItemType
         */
        public static GraphicItemType valOf(int ordinal) {
            // Looks a constant up by its declaration position, so IMAGE is 0 and SHAPE is 1.
            // Reordering or inserting constants changes what a stored ordinal means. Any other
            // value, negative ones included, gives null, which callers must handle.
            for (GraphicItemType type : values()) {
                if (type.ordinal() == ordinal) {
                    return type;
                }
            }
            return null;
        }

        /**
         * Package-private. AnimationDataFactory uses it to register the shape item class under
         * this id.
         */
        String getName() {
            return mID;
        }
    }

    /** Animation data affine transformation struct consume interface.
     */
    static interface AffineTransformationData {
        /**
         * @return array of {@link Float} values representing this transformation matrix
         * where array[0] represents xx, array[1] represents xy, array[2] represents yx,
         * array[3] represents yy, array[4] represents offsetX and array[5] represents
         * offsetY values
         */
        float[] getValues();

    }

    /** Animation data image item struct consume interface.
     */
    static interface ImageItemData extends GraphicItemData {
        /**
         * @return count of sequential frames now being represented
         */
        int getFrameCount();

        /**
         * @return index of the first frame to show
         */
        int getFrameIndex();

        /**
         * @return item's affine transformation data
         */
        AffineTransformationData getItemAffineTransform();
    }

    /** Animtion shape item data consume interface.
     */
    static interface ShapeItemData extends GraphicItemData {
        /**
         * @return color RGB values of the shap item
         */
        byte[] getColor();

        /**
         * @return vertices values array
         */
        float[][] getVertex();
    }
    
    /** Animation data mask data consume interface.
     */
    static interface Mask {
        /**
         * @return value
         */
        int getValue();

        /**
         * getVertex.
         * @return vertex
         */
        float[][] getVertex();
    }
}
