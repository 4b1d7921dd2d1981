/*
 * Pairs a file resource and a value resource as custom data; both default to empty, and
 * convertData stays a no-op.
 */
package com.sec.android.app.torverel.melronia.data

import com.sec.android.app.torverel.melronia.data.resources.CustomFileResource
import com.sec.android.app.torverel.melronia.data.resources.CustomValueResource

class CustomTheme(
    val resFile: CustomFileResource = CustomFileResource(),
    val resValue: CustomValueResource = CustomValueResource(),
) : CustomData()
