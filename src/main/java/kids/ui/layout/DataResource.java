/*
 * Base wrapper around a list; toString shows the hash code, the items and a fixed null error.
 */
package kids.ui.layout;

import java.util.ArrayList;

public abstract class DataResource {
    public final ArrayList items;

    public DataResource(ArrayList list) {
        this.items = list;
    }

    @Override
    public final String toString() {
        return "DataResource[" + this.hashCode() + "] data:" + this.items + ", error:null";
    }
}
