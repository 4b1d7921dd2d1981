/*
 * Another concrete DataResource, likewise adding no behavior of its own.
 */
package kids.ui.layout;

import java.util.ArrayList;

public final class ListResource extends DataResource {
    public ListResource(ArrayList list) {
        super(list);
    }
}
