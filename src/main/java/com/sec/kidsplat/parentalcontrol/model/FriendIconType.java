/*
 * Four icon kinds: contact or fake contact, each in normal or large size.
 */
package com.sec.kidsplat.parentalcontrol.model;

public enum FriendIconType {
    CONTACT,
    LARGE_CONTACT,
    FAKE_CONTACT,
    LARGE_FAKE_CONTACT
}
