package widget;

/**
 * A view that hosts a layout of its own children (BlurFrameLayout). It asks for no members.
 */
public interface LayoutHost {
}
