/*
 * Concrete DataResource that adds no behavior to the base wrapper.
 */
package kids.ui.layout;

import java.util.ArrayList;

public final class ItemResource extends DataResource {
    public ItemResource(ArrayList list) {
        super(list);
    }
}
