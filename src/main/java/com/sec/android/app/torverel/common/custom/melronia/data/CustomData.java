package com.sec.android.app.torverel.common.custom.melronia.data;

/**
 * Has no members of its own. Callers must cast to the concrete subclass to read any parsed values.
 */
public abstract class CustomData {
    // Super class for CustomData
    // 각 타입에 따라 Custom XML에 해당하는 Root Key Class가 정의된다. (Ex. CustomTheme, CustomHomeAppList)
}
