/*
 * Exposes the current selections as a LinkedHashMap, which keeps its entries in insertion order.
 */
package app.mediaselect;

import java.util.LinkedHashMap;

public interface SelectionSource {
    LinkedHashMap getSelections();
}
