/*
 * Base of the custom data types; its convertData hook does nothing.
 */
package com.sec.android.app.torverel.melronia.data

open class CustomData {
    open fun convertData() {
    }
}
