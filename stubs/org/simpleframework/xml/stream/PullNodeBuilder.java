package org.simpleframework.xml.stream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the Android build of the XML serializer's node builder, which reads the root node
 * straight from a pull parser (the library's Java build reads only streams): wraps the parser in
 * the library's own pull reader.
 */
public final class PullNodeBuilder {
    private PullNodeBuilder() {
    }

    public static InputNode read(XmlPullParser parser) throws Exception {
        return new NodeReader(new PullReader(parser)).readRoot();
    }
}
