/*
 * Builds an AnimationData from a raw Android resource. It first reads the resource as a
 * length-prefixed binary blob wrapped in AnimationDataUnion. Only if that length prefix is
 * rejected does it reopen the resource and parse it as JSON into AnimationDataJSON with Gson.
 * During JSON parsing, graphic items go through a nested deserializer that picks the item class
 * from the item's "item" string. create turns I/O failures, parse failures and a null result into
 * RuntimeException.
 */
package com.samsung.animationengine.core.model.data;

import android.content.res.Resources;

import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sec.garririo.utils.KidsLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * This class provides Animation instance creation ability by getting resource id
 * of binary or json file with animation.
 * 
 */
public class AnimationDataFactory {

    private static final String TAG = AnimationDataFactory.class.getSimpleName();
    /**
     * Upper bound in bytes for the payload length read from the 4-byte header. A length outside
     * 1..5000000 means "not binary" and sends create to the JSON path.
     */
    private static final int MAX_ANIMATION_SIZE = 5000000;
    
    /**
     * create.
     * @param resources
     *            resources
     * @param resourceId
     *            resource id
     * @return Animation data consume interface
     */
    public static AnimationData create(Resources resources, int resourceId) {
        InputStream is = null;
        AnimationData result = null;
        
        try {
            // The binary attempt has already consumed bytes, so the JSON attempt must close that
            // stream and open a fresh one at the start of the resource.
            try {
                is = resources.openRawResource(resourceId);
                result = deserializeBinary(is);
            } catch (BinaryAnimationParseException baex) {
                // try to open json stream if fail on binary stream
                if (is != null) {
                    is.close();
                }
                is = resources.openRawResource(resourceId);
                result = deserializeJSON(is);
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        } catch (IOException e) {
            KidsLog.e(TAG, "Exception in file : " + resourceId, e);
            throw new RuntimeException("Can't parse animation resource", e);
        }

        // A null from the JSON path is rejected here, so callers never receive null.
        if (result == null) {
            throw new RuntimeException("can't parse animation resource");
        }
        return result;
    }

    private static AnimationData deserializeBinary(InputStream is) throws BinaryAnimationParseException, IOException {
        try {
            // The first four bytes give the payload length. read() returns -1 at end of stream,
            // which the cast turns into 0xFF, so a truncated header still yields a length instead
            // of an exception.
            int dataSize = Buffer.byteToInt(new byte[] {
                    (byte) is.read(), (byte) is.read(), (byte) is.read(), (byte) is.read()
            }, 0);

            // Only this exception triggers the JSON fallback. An IOException thrown from here
            // would abort create instead.
            if (dataSize > MAX_ANIMATION_SIZE || dataSize < 1) {
                throw new BinaryAnimationParseException("animation data is too long size = " + dataSize);
            }
            byte[] data = new byte[dataSize];
            int readTotal = 0;
            int count;
            // read may deliver fewer bytes than requested, so this loops until the buffer is full
            // or read returns 0 or -1.
            while (readTotal < dataSize && (count = is.read(data, readTotal, dataSize - readTotal)) > 0) {
                readTotal += count;
            }
            // A payload shorter than the header promised counts as an I/O error, not as a format
            // mismatch, so it does not fall back to JSON.
            if (readTotal != dataSize) {
               throw new IOException("not all data read from stream");
            }

            return new AnimationDataUnion(new ByteArrayBuffer(data));
        } catch (RuntimeException e) {
            is.close();
            throw new IOException(e);
        }
    }

    private static AnimationData deserializeJSON(InputStream is) throws IOException {
        AnimationData result = null;

        InputStreamReader streamReader = new InputStreamReader(is, "UTF-8");

        JsonReader reader = new JsonReader(streamReader);
        reader.setLenient(true);

        GsonBuilder builder = new GsonBuilder();

        AnimationDataFactory.GraphicItemDataJSONDeserializer deserializer =
                new AnimationDataFactory.GraphicItemDataJSONDeserializer("item");
        // An item whose "item" value equals SHAPE's id, "#shape", becomes a ShapeItemDataJSON.
        deserializer.register(AnimationData.GraphicItemType.SHAPE.getName(), AnimationDataJSON.ShapeItemDataJSON.class);

        builder.registerTypeAdapter(AnimationDataJSON.GraphicItemDataJSON.class, deserializer);

        Gson gson = builder.create();

        try {
            result = (AnimationData) gson.fromJson(reader, AnimationDataJSON.class);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }

        return result;
    }
    
    /**
     * Gson adapter that picks the concrete GraphicItemDataJSON subclass from a string field of the
     * item object. For example, {"item":"#shape"} maps to ShapeItemDataJSON, while {"item":"ball"}
     * maps to ImageItemDataJSON.
     */
    private static final class GraphicItemDataJSONDeserializer
    implements JsonDeserializer<AnimationDataJSON.GraphicItemDataJSON> {

        static final String ITEM_KEY = "item";

        private Gson mGson;
        private Map<java.lang.String, Class<? extends AnimationDataJSON.GraphicItemDataJSON>> mRegistry;
        private String mItemElementName;

        GraphicItemDataJSONDeserializer(String itemElementName) {
            mItemElementName = itemElementName;
            // A plain Gson with no custom adapters parses the chosen subclass by reflection, so
            // nested fields such as the mask use default rules.
            mGson = new GsonBuilder().create();
            mRegistry = new HashMap<String, Class<? extends AnimationDataJSON.GraphicItemDataJSON>>();
        }

        final void register(String subItemId, Class<? extends AnimationDataJSON.GraphicItemDataJSON> subItemClass) {
            mRegistry.put(subItemId, subItemClass);
        }

        @Override
        public AnimationDataJSON.GraphicItemDataJSON deserialize(
                JsonElement json, Type typeOfT,
                JsonDeserializationContext context) {
            AnimationDataJSON.GraphicItemDataJSON result = null;

            // Throws IllegalStateException if the element is not a JSON object.
            JsonObject type = json.getAsJsonObject();
            JsonElement item = type.get(mItemElementName);
            Class<? extends AnimationDataJSON.GraphicItemDataJSON> subtype = null;

            if (item != null) {
                subtype = mRegistry.get(item.getAsString());
            }

            // unregistered or missing item names are read as image items
            if ((item != null) && (subtype != null)) {
                result = mGson.fromJson(json, subtype);
            } else {
                result = mGson.fromJson(json, AnimationDataJSON.ImageItemDataJSON.class);
            }

            return result;
        }
    }

}
