/*
 * Maps resource keys to string values and is empty by default.
 */
package com.sec.android.app.torverel.melronia.data.resources

class CustomValueResource(
    val Map: Map<String, String> = emptyMap()
)
