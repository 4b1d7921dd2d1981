/*
 * Turns a compiled XML resource into an object of a given class with the Simple XML framework.
 * parse reads the resource through XmlResourceParser, wraps it as a Simple InputNode and hands it
 * to a Persister, which is built with the Matcher when one is given.
 */
package com.samsung.android.utils.xml;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.PullNodeBuilder;
import org.simpleframework.xml.transform.Matcher;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.samsung.android.utils.Should;

public class XmlParser {

    private static Serializer createSerializer(Matcher strategy) {
        Serializer serializer;

        if (strategy != null) {
            serializer = new Persister(strategy);
        } else {
            serializer = new Persister();
        }
        return serializer;
    }

    public static Object parse(Class<?> clazz, Resources resources, int id) {
        return parse(clazz, resources, id, null);
    }

    public static Object parse(Class<?> clazz, Resources resources, int id, Matcher strategy) {

        Should.beNotNull(clazz, "Class should be not null");
        Should.beNotNull(resources, "Resources should be not null");
        Should.beLarger(id, 0, "Resource Id should be greater than zero");

        XmlResourceParser xmlResourceParser = resources.getXml(id);

        Object result = null;

        try {
            InputNode xmlPullParser = PullNodeBuilder.read(xmlResourceParser);
            Serializer serializer = createSerializer(strategy);

            // The false argument turns off strict mode, so elements and attributes without a
            // matching field are skipped instead of failing the read.
            result = serializer.read(clazz, xmlPullParser, false);

        } catch (Exception e) {
            // Any parse error is rethrown unchecked; the finally block still closes the resource
            // parser.
            throw new RuntimeException(e);
        } finally {
            xmlResourceParser.close();
        }

        return result;
    }

}
