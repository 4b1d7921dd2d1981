/*
 * Groups a theme's file and value resources; both holders start empty, so entries can be added
 * without creating them first.
 */
package com.sec.android.app.torverel.common.custom.melronia.data;

import com.sec.android.app.torverel.common.custom.melronia.data.resources.CustomFileResource;
import com.sec.android.app.torverel.common.custom.melronia.data.resources.CustomValueResource;

public class CustomTheme extends CustomData {
    public CustomFileResource resFile = new CustomFileResource();
    public CustomValueResource resValue = new CustomValueResource();
}
