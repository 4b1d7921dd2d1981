/*
 * Maps keys to resource entries, each of which gives a data type and a path.
 */
package com.sec.android.app.torverel.melronia.data.resources

class CustomFileResource(
    val Map: Map<String, ResourceData> = emptyMap()
) {
    class ResourceData(
        var dataType: String,
        var dataPath: String
    )
}
