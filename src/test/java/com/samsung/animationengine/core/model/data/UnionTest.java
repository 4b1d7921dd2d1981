package com.samsung.animationengine.core.model.data;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

/** A map of float pairs read back from the binary form that animations are stored in. */
public class UnionTest {

    @Test
    public void mapEntryFloatsReadBackAsStored() {
        byte[] data = ByteBuffer.allocate(12).putInt(1).putFloat(1.5f).putFloat(2.5f).array();
        Union union = new Union(new ByteArrayBuffer(data), 0);

        assertEquals(1.5f, union.getMapElementPrimaryFloatValue(0, 0), 0f);
        assertEquals(2.5f, union.getMapElementSlaveFloatValue(0, 0), 0f);
    }
}
