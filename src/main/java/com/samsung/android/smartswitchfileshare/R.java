package com.samsung.android.smartswitchfileshare;

public final class R {
    private R() {}
}
