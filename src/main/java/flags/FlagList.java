/*
 * Wraps a list as given; EMPTY shares the EmptyList instance.
 */
package flags;

import collections.EmptyList;

import java.util.List;

public final class FlagList {
    public static final FlagList EMPTY = new FlagList(EmptyList.INSTANCE);
    public final List items;

    public FlagList(List list) {
        this.items = list;
    }
}
