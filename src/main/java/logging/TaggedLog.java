/*
 * An ObjectFactory whose kind selects its behaviour. With kind 3, message is filled with a device
 * region at construction. With kind 4, toString wraps message in angle brackets. construct throws
 * a FactoryException carrying message for every kind.
 */
package logging;

import android.net.Uri;

import app.bitmap.LocaleUtils;
import app.prefs.DeviceInfo;
import kotlin.Result.Failure;

import com.bumptech.glide.c;
import com.bumptech.glide.d;

import errors.FactoryException;

import factory.ObjectFactory;

public final class TaggedLog implements ObjectFactory {
    public final int kind;
    public String message;

    public TaggedLog(String message, int kind) {
        this.kind = kind;
        this.message = message;
    }

    public TaggedLog(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                // Region is read from the CSC feature once and cached.
                String region = LocaleUtils.INSTANCE.getCachedRegion();
                // On a cache miss the value is read by key from DeviceInfo; a null result becomes
                // an empty string so the length test below applies.
                if (region == null) {
                    Object result;
                    try {
                        Uri uri = DeviceInfo.Companion.getStoreUri();
                        d.E();
                        result = DeviceInfo.Companion.getCscString("CscFeature_Calendar_SetColorOfDays");
                        if (result == null) {
                            result = "";
                        }
                    } catch (Throwable th) {
                        // Any Throwable ends up here, and a Failure result is replaced below by
                        // the fallback literal.
                        result = c.o(th);
                    }
                    CharSequence charSequence = (CharSequence) (result instanceof Failure ? "XXXXXXR" : result);
                    // An empty reading also falls back to the literal, so a freshly read region is
                    // never empty.
                    region = (String) (charSequence.length() != 0 ? charSequence : "XXXXXXR");
                }
                // This second check keeps any value already cached instead of overwriting it.
                if (LocaleUtils.INSTANCE.getCachedRegion() == null) {
                    LocaleUtils.INSTANCE.setCachedRegion(region);
                }
                this.message = region;
                return;
            default:
                return;
        }
    }

    public void setMessage(String str) {
        this.message = androidx.activity.result.b.D("[605083][", str, "] ");
    }

    public String toString() {
        switch (this.kind) {
            case 4:
                // Example: message "abc" gives "<abc>".
                return "<" + this.message + '>';
            default:
                return super.toString();
        }
    }

    @Override // factory.ObjectFactory
    public Object construct() {
        switch (this.kind) {
            case 1:
                throw new FactoryException(this.message);
            default:
                throw new FactoryException(this.message);
        }
    }
}
