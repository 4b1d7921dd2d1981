/*
 * Reads an animation directly out of a binary Buffer. Each Union subclass is a view at a start
 * position, and every getter reads its value from the buffer on each call. The root view sits at
 * position 0 and must carry the marker as its first parameter. Key frames, names and tap aliases
 * are reached through offsets stored in its parameter array, and each offset yields a nested view
 * or a length-prefixed string. Key frames lead to shape or image items, and those lead to masks
 * and affine transforms. An offset of 0 means the list or object is absent.
 */
package com.samsung.animationengine.core.model.data;

import java.util.Arrays;

/**
 * Constructing this view is the validation step: a buffer whose first parameter is not
 * UNION_DATA_MARKER is rejected before any getter can run.
 */
public class AnimationDataUnion extends Union implements AnimationData {
    static final int UNION_DATA_MARKER = 293845;

    /**
     * Indices into the root parameter array. Width and height are read as floats and the other
     * slots as ints; the last three slots hold offsets relative to this union's start.
     */
    private static final int UNION_IDX = 0;
    private static final int VIEW_PORT_WIDTH_IDX = 1;
    private static final int VIEW_PORT_HEIGHT_IDX = 2;
    private static final int FPS_IDX = 3;
    private static final int NAME_ID_IDX = 4;
    private static final int NAMES_IDX = 5;
    private static final int KEY_FRAMES_IDX = 6;
    private static final int TAP_ALIAS_IDX = 7;

    public AnimationDataUnion(Buffer buffer) throws BinaryAnimationParseException {
        super(buffer, 0);
        // A buffer whose parameter count is zero or negative makes getParameterIntValue throw
        // IndexOutOfBoundsException here instead of the parse exception.
        if (UNION_DATA_MARKER != getParameterIntValue(UNION_IDX)) {
            throw new BinaryAnimationParseException("provided resource not binary animation");
        }
    }

    @Override
    public int getFPS() {
        return getParameterIntValue(FPS_IDX);
    }

    @Override
    public float getHeight() {
        return getParameterFloatValue(VIEW_PORT_HEIGHT_IDX);
    }

    @Override
    public int getKeyFrameCount() {
        final int offset = getParameterIntValue(KEY_FRAMES_IDX);
        // Zero stands for no key-frame list, because offset 0 is this union's own parameter array.
        // Otherwise the count word stored at the offset is returned.
        return offset == 0 ? 0 : getElementCount(offset);
    }

    @Override
    public KeyFrameData getKeyFrameData(int index) {
        final int offset = getParameterIntValue(KEY_FRAMES_IDX);
        if (offset == 0) {
            return null;
        }
        // The array element is itself an offset relative to this union: a stored 96 puts the key
        // frame's parameter array 96 bytes past this union's start.
        return new KeyFrameDataUnion(this, getArrayElementIntValue(offset, index));
    }

    @Override
    public String getName(int index) {
        // A missing names list yields null for any index. Otherwise an index outside the stored
        // count throws IndexOutOfBoundsException, and each element is the offset of a
        // length-prefixed string.
        return getParameterIntValue(NAMES_IDX) == 0 ? null :
                getString(getArrayElementIntValue(getParameterIntValue(NAMES_IDX), index));
    }

    @Override
    public int getNameID() {
        return getParameterIntValue(NAME_ID_IDX);
    }

    @Override
    public int getNamesCount() {
        return getParameterIntValue(NAMES_IDX) == 0 ? 0 : getElementCount(getParameterIntValue(NAMES_IDX));
    }

    @Override
    public TapAliasData getTapAlias(int index) {
        final int offset = getParameterIntValue(TAP_ALIAS_IDX);
        if (offset == 0) {
            return null;
        }
        // As with key frames, each element is an offset relative to this union where a tap alias's
        // parameter array starts.
        return new TapAliasDataUnion(this, getArrayElementIntValue(offset, index));
    }

    @Override
    public int getTapAliasCount() {
        final int offset = getParameterIntValue(TAP_ALIAS_IDX);
        return offset == 0 ? 0 : getElementCount(offset);
    }

    @Override
    public float getWidth() {
        return getParameterFloatValue(VIEW_PORT_WIDTH_IDX);
    }

    /**
     * Makes sure that a map of {@code count} elements at {@code offset} lies within the buffer
     * before an array of that size is allocated.
     */
    private static void checkMapInBuffer(Union union, int offset, int count) {
        // The largest accepted count is (2147483647 - 8) / 8 = 268435454. This keeps 8 * count,
        // the bytes the pairs span after the count word, from overflowing int.
        if (count > (Integer.MAX_VALUE - 8) / 8) {
            throw new IndexOutOfBoundsException("count of elements = " + count + " exceeds buffer");
        }
        // Reading the last pair's second word touches the map's final four bytes. With
        // ByteArrayBuffer, an end past the data makes ByteBuffer throw IndexOutOfBoundsException
        // here, before the caller allocates its vertex array.
        union.getMapElementSlaveIntValue(offset, count - 1);
    }


    /**
     * Six float parameters that getValues copies into a new array on every call, in the order of
     * the index constants below.
     */
    static class AffineTransformationDataUnion extends Union implements AffineTransformationData {
        private static final int XX_IDX = 0;
        private static final int XY_IDX = 1;
        private static final int YX_IDX = 2;
        private static final int YY_IDX = 3;
        private static final int OFFSET_X_IDX = 4;
        private static final int OFFSET_Y_IDX = 5;

        AffineTransformationDataUnion(Buffer buffer, int startPosition) {
            super(buffer, startPosition);
        }

        /**
         * The Union constructor adds the parent's start to offsetInSrcUnion, so offsets stored in
         * the parent are relative to the parent, not to the buffer.
         */
        AffineTransformationDataUnion(Union srcUnion, int offsetInSrcUnion) {
            super(srcUnion, offsetInSrcUnion);
        }

        @Override
        public float[] getValues() {
            return new float[] {
                    getParameterFloatValue(XX_IDX),
                    getParameterFloatValue(XY_IDX),
                    getParameterFloatValue(YX_IDX),
                    getParameterFloatValue(YY_IDX),
                    getParameterFloatValue(OFFSET_X_IDX),
                    getParameterFloatValue(OFFSET_Y_IDX),
                    };
        }
    }


    /**
     * Base for shape and image items. Parameters 0 to 3 are shared, and the subclasses keep their
     * own fields from index 4 up. Both constructors compare the stored type with the subclass's
     * type, so building the wrong view for an item fails at construction.
     */
    abstract static class GraphicItemDataUnion extends Union implements GraphicItemData {
        private static final int TYPE_IDX = 0;
        private static final int AlPHA_IDX = 1;
        private static final int MASK_IDX = 2;
        private static final int NAME_IDX = 3;

        GraphicItemDataUnion(Buffer buffer, int startPosition, GraphicItemType type) {
            super(buffer, startPosition);
            checkType(type);
        }

        GraphicItemDataUnion(Union srcUnion, int offsetInSrcUnion, GraphicItemType type) {
            super(srcUnion, offsetInSrcUnion);
            checkType(type);
        }

        private void checkType(GraphicItemType type) {
            // A null expected type is rejected, and so is a stored type that valOf maps to
            // anything else, including null. The failure is an unchecked RuntimeException, not the
            // parse exception.
            if (type == null || getItemType() != type) {
                throw new RuntimeException(
                        "incorrect content for Graphic item data, required " + type + ", but receive " + getItemType());
            }
        }

        /**
         * Reads the type slot without building a view. eleID is an offset relative to src, and
         * element 0 of the array there is the item's own TYPE_IDX parameter, so a caller can
         * choose the subclass first.
         */
        static GraphicItemType getItemType(Union src, int eleID) {
            return GraphicItemType.valOf(src.getArrayElementIntValue(eleID, TYPE_IDX));
        }

        @Override
        public byte getAlpha() {
            // Only the low 8 bits are kept, so a stored 200 comes back as -56.
            return (byte) getParameterIntValue(AlPHA_IDX);
        }

        @Override
        public GraphicItemType getItemType() {
            return GraphicItemType.valOf(getParameterIntValue(TYPE_IDX));
        }

        @Override
        public Mask getMask() {
            final int offset = getParameterIntValue(MASK_IDX);
            // Zero means no mask. Otherwise the mask view is placed relative to this item, not to
            // the key frame or the root.
            return offset == 0 ? null : new MaskUnion(this, offset);
        }

        @Override
        public int getNameID() {
            return getParameterIntValue(NAME_IDX);
        }
    }

    static class ImageItemDataUnion extends GraphicItemDataUnion implements ImageItemData {
        private static final int FRAME_INDEX_IDX = 4;
        private static final int FRAME_COUNT_IDX = 5;
        private static final int AFFINE_TRANSFORM_IDX = 6;

        ImageItemDataUnion(Buffer buffer, int startPosition) {
            super(buffer, startPosition, GraphicItemType.IMAGE);
        }

        ImageItemDataUnion(Union srcUnion, int offsetInSrcUnion) {
            super(srcUnion, offsetInSrcUnion, GraphicItemType.IMAGE);
        }

        @Override
        public final int getFrameCount() {
            return getParameterIntValue(FRAME_COUNT_IDX) == 0 ? 0 : getParameterIntValue(FRAME_COUNT_IDX);
        }

        @Override
        public final int getFrameIndex() {
            return getParameterIntValue(FRAME_INDEX_IDX);
        }

        @Override
        public final AffineTransformationData getItemAffineTransform() {
            final int offset = getParameterIntValue(AFFINE_TRANSFORM_IDX);
            // Zero means the image has no transform, and null is returned; toString then prints
            // null for it.
            return offset == 0 ? null : new AffineTransformationDataUnion(this, offset);
        }

        @Override
        public String toString() {
            return "ImageItemData{" +
                    "ItemName='" + getNameID() + '\'' +
                    ", AffineTransform=" + getItemAffineTransform() +
                    ", Alpha=" + getAlpha() +
                    '}';
        }
    }

    /**
     * A key frame holds its frame index and the offset of an array whose elements are item offsets
     * relative to this key frame.
     */
    static class KeyFrameDataUnion extends Union implements KeyFrameData {
        private static final int FRAME_INDEX_IDX = 0;
        private static final int FRAME_DATAS_IDX = 1;

        KeyFrameDataUnion(Buffer buffer, int startPosition) {
            super(buffer, startPosition);
        }

        KeyFrameDataUnion(Union srcUnion, int offsetInSrcUnion) {
            super(srcUnion, offsetInSrcUnion);
        }

        @Override
        public GraphicItemData getItemData(int index) {
            final int offset = getParameterIntValue(FRAME_DATAS_IDX);
            if (offset == 0) {
                return null;
            }
            final int value = getArrayElementIntValue(offset, index);
            // The type is read before any view exists so the matching subclass can be chosen; that
            // subclass's constructor then checks the same slot again.
            final GraphicItemType type = GraphicItemDataUnion.getItemType(this, value);
            if (type == null) {
                throw new RuntimeException("incorrect content for Graphic item data");
            }
            GraphicItemData data;
            switch (type) {
            case SHAPE:
                data = new ShapeItemDataUnion(this, value);
                break;
            case IMAGE:
                data = new ImageItemDataUnion(this, value);
                break;
            // Any other non-null type that valOf returns ends here with a RuntimeException.
            default:
                throw new RuntimeException("undefined Graphic item Type");
            }

            return data;
        }

        @Override
        public int getItemDataCount() {
            return getParameterIntValue(FRAME_DATAS_IDX) == 0 ? 0 : getElementCount(getParameterIntValue(FRAME_DATAS_IDX));
        }

        @Override
        public int getKeyFrameIndex() {
            return getParameterIntValue(FRAME_INDEX_IDX);
        }
    }


    /**
     * A mask has an int value at parameter 0 and an optional vertex map at parameter 1.
     */
    static class MaskUnion extends Union implements Mask {
        private static final int TYPE_IDX = 0;
        private static final int VERTEX_IDX = 1;

        MaskUnion(Buffer buffer, int startPosition) {
            super(buffer, startPosition);
        }

        MaskUnion(Union srcUnion, int offsetInSrcUnion) {
            super(srcUnion, offsetInSrcUnion);
        }

        @Override
        public int getValue() {
            return getParameterIntValue(TYPE_IDX);
        }

        @Override
        public float[][] getVertex() {
            final int offset  = getParameterIntValue(VERTEX_IDX);
            float[][] value = null;
            if (offset != 0) {
                final int count = getElementCount(offset);
                // A missing map and a count of zero or less both return null rather than an empty
                // array.
                if (count > 0) {
                    // The size check runs before new float[count][2]. A count too large for the
                    // int arithmetic, or one reaching past a ByteArrayBuffer's data, therefore
                    // fails without that allocation.
                    checkMapInBuffer(this, offset, count);
                    value = new float[count][2];
                    for (int i = 0; i < count; ++i) {
                        // intBitsToFloat reinterprets the stored word's bits, so the map holds
                        // floats even though it is read through the int accessors. Each pair's
                        // primary goes to column 0 and its slave to column 1.
                        value[i][0] = Float.intBitsToFloat(getMapElementPrimaryIntValue(offset, i));
                        value[i][1] = Float.intBitsToFloat(getMapElementSlaveIntValue(offset, i));
                    }
                }
            }
            return value;
        }
    }

    /**
     * Adds a packed color at parameter 4 and a vertex map at parameter 5, laid out like the
     * mask's.
     */
    static class ShapeItemDataUnion extends GraphicItemDataUnion implements ShapeItemData {
        private static final int COLOR_IDX = 4;
        private static final int VERTEX_IDX = 5;

        ShapeItemDataUnion(Buffer buffer, int startPosition) {
            super(buffer, startPosition, GraphicItemType.SHAPE);
        }

        ShapeItemDataUnion(Union srcUnion, int offsetInSrcUnion) {
            super(srcUnion, offsetInSrcUnion, GraphicItemType.SHAPE);
        }

        @Override
        public byte[] getColor() {
            final int c = getParameterIntValue(COLOR_IDX);
            // Unpacks the low three bytes, lowest first: a stored 0x00112233 gives {0x33, 0x22,
            // 0x11}, and the top byte is dropped.
            return new byte[] {(byte) (c & 0xFF), (byte) ((c >> 8)  & 0xFF), (byte) ((c >> 16)  & 0xFF)};
        }

        @Override
        public float[][] getVertex() {
            // Same reading as MaskUnion.getVertex: a zero offset or a non-positive count yields
            // null.
            final int offset = getParameterIntValue(VERTEX_IDX);
            float[][] value = null;
            if (offset != 0) {
                final int count = getElementCount(offset);
                if (count > 0) {
                    checkMapInBuffer(this, offset, count);
                    value = new float[count][2];
                    for (int i = 0; i < count; ++i) {
                        value[i][0] = Float.intBitsToFloat(getMapElementPrimaryIntValue(offset, i));
                        value[i][1] = Float.intBitsToFloat(getMapElementSlaveIntValue(offset, i));
                    }
                }
            }
            return value;
        }

        @Override
        public String toString() {
            return "ShapeItemData{" +
                    ", Alpha=" + getAlpha() +
                    ", Color=" + Arrays.toString(getColor()) +
                    ", Vertex=" + Arrays.toString(getVertex()) +
                    '}';
        }
    }

    /**
     * A tap alias carries its own viewport width and height as floats plus a name id, at
     * parameters 0 to 2.
     */
    static class TapAliasDataUnion extends Union implements TapAliasData {
        private static final int VIEW_PORT_WIDTH_IDX = 0;
        private static final int VIEW_PORT_HEIGHT_IDX = 1;
        private static final int NAME_IDX = 2;

        TapAliasDataUnion(Buffer buffer, int startPosition) {
            super(buffer, startPosition);
        }

        TapAliasDataUnion(Union srcUnion, int offsetInSrcUnion) {
            super(srcUnion, offsetInSrcUnion);
        }

        @Override
        public float getHeight() {
            return getParameterFloatValue(VIEW_PORT_HEIGHT_IDX);
        }

        @Override
        public int getNameID() {
            return getParameterIntValue(NAME_IDX);
        }

        @Override
        public float getWidth() {
            return getParameterFloatValue(VIEW_PORT_WIDTH_IDX);
        }
    }
}
