// Stand-in for the vendor's androidx marker of views that can draw a blurred background. Stock
// Android has no such blur, so the marker has nothing to implement.
package androidx.appcompat.oneui.common;

public interface BlurSupportable {
}
