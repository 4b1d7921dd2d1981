/*
 * Gives typed, bounds-checked reads of a region of a Buffer, with every offset counted from the
 * union's start position. The two constructors differ only in where that start comes from. A child
 * built from a parent shares the parent's buffer and adds the parent's start, so offsets stored in
 * the data are relative to the union that holds them. The array and map accessors read the count
 * word at the offset and reject any id outside 0 to count - 1.
 */
package com.samsung.animationengine.core.model.data;

/**
 * Helper class for reading a union stored in a binary buffer.
 * Arrays are stored as a 4-byte element count followed by 4-byte elements;
 * the union's own parameters form the array at offset 0.
 */
class Union {
    private Buffer mData;

    private int mStartPosition = 0;

    Union(Buffer buffer, int startPosition) {
        mData = buffer;
        mStartPosition = startPosition;
    }

    /**
     * Nested starts accumulate: a parent at 40 and a child offset of 24 give a child start of 64
     * in the buffer.
     */
    Union(Union parent, int startPosition) {
        mData = parent.mData;
        mStartPosition = parent.mStartPosition + startPosition;
    }

    float getArrayElementFloatValue(int offset, int id) {
        final int count = getElementCount(offset);
        if (id >= count || id < 0) {
            throw new IndexOutOfBoundsException("count of elements = " + count + " required index = " + id);
        }
        // Elements follow the count word: for an array at offset 8, id 2 is read from 8 + 4 * 3 =
        // 20.
        return mData.readFloat(mStartPosition + offset + 4 * (id + 1));
    }

    int getArrayElementIntValue(int offset, int id) {
        final int count = getElementCount(offset);
        if (id >= count || id < 0) {
            throw new IndexOutOfBoundsException("count of elements = " + count + " required index = " + id);
        }
        return mData.readInt(mStartPosition + offset + 4 * (id + 1));
    }

    /**
     * Returns the byte value at the given offset from the union start.
     */
    int getByte(int offset) {
        return mData.readByte(mStartPosition + offset);
    }

    /**
     * Returns the stored count word unchecked. A negative count makes every indexed read on that
     * array throw.
     */
    int getElementCount(int offset) {
        return mData.readInt(mStartPosition + offset);
    }

    /**
     * Returns the float value at the given offset from the union start.
     */
    float getFloat(int offset) {
        return mData.readFloat(mStartPosition + offset);
    }

    /**
     * Returns the integer value at the given offset from the union start.
     */
    int getInt(int offset) {
        return mData.readInt(mStartPosition + offset);
    }

    float getMapElementPrimaryFloatValue(int offset, int id) {
        final int count = getElementCount(offset);
        if (id >= count || id < 0) {
            throw new IndexOutOfBoundsException("count of elements = " + count + " required index = " + id);
        }
        // Map entries are pairs after the count word: for id 1 the primary word is at offset + 12
        // and the slave word at offset + 16.
        final int elementOffset = offset + (1 + 2 * id) * 4;
        return mData.readFloat(mStartPosition + elementOffset);
    }

    int getMapElementPrimaryIntValue(int offset, int id) {
        final int count = getElementCount(offset);
        if (id >= count || id < 0) {
            throw new IndexOutOfBoundsException("count of elements = " + count + " required index = " + id);
        }
        final int elementOffset = offset + (1 + 2 * id) * 4;
        return mData.readInt(mStartPosition + elementOffset);
    }

    float getMapElementSlaveFloatValue(int offset, int id) {
        final int count = getElementCount(offset);
        if (id >= count || id < 0) {
            throw new IndexOutOfBoundsException("count of elements = " + count + " required index = " + id);
        }
        final int elementOffset = offset + (2 + 2 * id) * 4;
        return mData.readFloat(mStartPosition + elementOffset);
    }

    int getMapElementSlaveIntValue(int offset, int id) {
        final int count = getElementCount(offset);
        if (id >= count || id < 0) {
            throw new IndexOutOfBoundsException("count of elements = " + count + " required index = " + id);
        }
        final int elementOffset = offset + (2 + 2 * id) * 4;
        return mData.readInt(mStartPosition + elementOffset);
    }

    float getParameterFloatValue(int id) {
        // The parameter array's own count bounds id. A union written with fewer parameters
        // therefore throws IndexOutOfBoundsException instead of reading the bytes that follow it.
        final int count = getElementCount(0);
        if (id >= count || id < 0) {
            throw new IndexOutOfBoundsException("count of elements = " + count + " required index = " + id);
        }
        return getArrayElementFloatValue(0, id);
    }

    int getParameterIntValue(int id) {
        final int count = getElementCount(0);
        if (id >= count || id < 0) {
            throw new IndexOutOfBoundsException("count of elements = " + count + " required index = " + id);
        }

        return getArrayElementIntValue(0, id);
    }

    /**
     * The offset points at the string's length prefix, not at its first byte of text.
     */
    String getString(int offset) {
        return mData.readString(mStartPosition + offset);
    }

}
