package com.samsung.android.utils.xml;

import a.a.a.a.eg;
import a.a.a.d.k;
import a.a.a.e.aa;
import a.a.a.p;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.samsung.android.utils.Should;

public class XmlParser {

    /**
     * A null strategy selects the no-argument constructor.
     */
    private static p createSerializer(aa strategy) {
        p serializer;

        if (strategy != null) {
            serializer = new eg(strategy);
        } else {
            serializer = new eg();
        }
        return serializer;
    }

    public static Object parse(Class<?> clazz, Resources resources, int id) {
        return parse(clazz, resources, id, null);
    }

    /**
     * Preconditions are checked before the resource is opened. The id must be positive, and any
     * checked or unchecked failure while parsing is rethrown as a RuntimeException wrapping the
     * cause.
     */
    public static Object parse(Class<?> clazz, Resources resources, int id, aa strategy) {

        Should.beNotNull(clazz, "Class should be not null");
        Should.beNotNull(resources, "Resources should be not null");
        Should.beLarger(id, 0, "Resource Id should be greater than zero");

        XmlResourceParser xmlResourceParser = resources.getXml(id);

        Object result = null;

        try {
            k xmlPullParser = a.a.a.d.p.a(xmlResourceParser);
            p serializer = createSerializer(strategy);

            result = serializer.a(clazz, xmlPullParser, false);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return result;
    }

}
