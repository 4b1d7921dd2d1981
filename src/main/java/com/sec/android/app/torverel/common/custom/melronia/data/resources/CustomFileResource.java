/*
 * Maps each resource key to a Data pair of type and path; a second put with the same key replaces
 * the earlier pair.
 */
package com.sec.android.app.torverel.common.custom.melronia.data.resources;

import java.util.HashMap;
import java.util.Map;

/**
 * 파일 리소스(dataType, dataPath)를 감싸기 위한 wrapper (key, value)
 */
public class CustomFileResource {

    public static class Data {
        public String dataType;
        public String dataPath;

        public Data(String dataType, String dataPath) {
            this.dataType = dataType;
            this.dataPath = dataPath;
        }
    }

    public Map<String, Data> Map = new HashMap<String, Data>();
}
