package com.sec.android.app.torverel.melronia.data

import com.sec.garririo.domain.dto.custom.CustomHomeAppModel

class CustomHomeAppList(
    @JvmField val homeAppList: MutableList<CustomHomeAppModel> = mutableListOf()
) : CustomData() {

    // Drops excluded packages and content page entries
    override fun convertData() {
        homeAppList.removeIf {
            // Destructuring is positional, so reordering CustomHomeAppModel's properties changes
            // which fields are checked; the label match ignores case.
            val (_, label, packageName) = it
            CUSTOM_EXCLUDED_APPS.contains(packageName) || "contentpage".equals(label, ignoreCase = true)
        }
    }

    companion object {
        private val CUSTOM_EXCLUDED_APPS = listOf("com.samsung.android.artstudio")

        /** The removeIf test of a list filter: whether [filter] answers true for [app]. */
        @JvmStatic
        fun testPredicate(filter: androidx.core.animation.a_2, app: Any?): Boolean = filter(app) as Boolean
    }
}
