package com.samsung.animationengine.core.model.data;

import java.nio.charset.Charset;

/**
 * Random-access reader over the binary animation data. Numbers are big-endian, strings UTF-8 with
 * a 4-byte length prefix.
 */
public abstract class Buffer {
    protected static final Charset CHAR_SET = Charset.forName("UTF-8");

    public static int byteToInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
                | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }

    public abstract int readByte(int pos);

    public abstract float readFloat(int offset);

    public abstract int readInt(int offset);

    public abstract String readString(int position);
}
