/*
 * Serves Buffer reads from a ByteBuffer wrapped around the given array, so the bytes are not
 * copied and later changes to the array show through. Every read uses an absolute position and
 * leaves the ByteBuffer's own position untouched, and the byte order is big-endian by default.
 */
package com.samsung.animationengine.core.model.data;

import java.nio.ByteBuffer;

public class ByteArrayBuffer extends Buffer {
    private ByteBuffer mData;

    public ByteArrayBuffer(byte[] data) {
        mData = ByteBuffer.wrap(data);
    }

    @Override
    public int readByte(int pos) {
        // The byte is sign-extended to int, so 0xFF reads as -1.
        return mData.get(pos);
    }

    @Override
    public float readFloat(int offset) {
        return mData.getFloat(offset);
    }

    @Override
    public int readInt(int offset) {
        return mData.getInt(offset);
    }

    /**
     * The length prefix counts bytes, not characters, and those bytes are decoded with CHAR_SET
     * straight from the backing array.
     */
    @Override
    public String readString(int position) {
        // a 4-byte length prefix precedes the string bytes
        return new String(mData.array(), position + 4, mData.getInt(position), CHAR_SET);
    }
}
