/*
 * Maps each scroll animation constant to a fixed name string, which getName returns.
 */
package com.sec.android.app.torverel.controller;

public enum ScrollAnimationName {
    SLOTH("slothhi"),
    BIRD("birdhi"),
    BEAVER("beaverhi"),
    CROCRO("crocrohi");

    private String mName;

    ScrollAnimationName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
