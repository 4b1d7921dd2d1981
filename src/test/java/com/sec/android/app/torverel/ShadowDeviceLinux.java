package com.sec.android.app.torverel;

import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

/**
 * The device's system calls, for the start and the tests (robolectric.properties names it): as
 * Robolectric answers them, and dup (Os.dup, which ExifInterface calls on the descriptor of a
 * picture that the program decodes, such as the child's gallery wallpaper), which Robolectric
 * leaves unanswered (null), answers with the descriptor itself, as the JVM can't duplicate one.
 */
@Implements(className = "libcore.io.Linux", minSdk = 26, isInAndroidSdk = false)
public class ShadowDeviceLinux extends ShadowLinux {
    @Implementation
    protected FileDescriptor dup(FileDescriptor oldFd) {
        return oldFd;
    }
}
