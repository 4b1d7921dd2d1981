// Stand-in for the metadata library's protobuf messages: the Function message that a function loader reads.
package org.jetbrains.kotlin.metadata;

public final class ProtoBuf {
    private ProtoBuf() {
    }

    /** A function of a class's metadata: its flags and name index. */
    public static final class Function {
        public int flags;
        public int name;
    }
}
