// Stand-in for the vendor's androidx "go to top" button: only its window-location callback type.
package androidx.core.widget;

public class SeslGoToTopImageView {
    public interface WindowLocationProvider {
        void provideWindowOffset(int[] outOffset);
    }
}
