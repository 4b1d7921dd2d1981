/*
 * Maps a node to the iterable of its children for traversal, choosing the node type by kind. Kind
 * 0, the shared CHILDREN instance, takes a Node and returns a new list of each child's value() in
 * the children's order. Any other kind takes a NodeWithChildren and returns its children
 * unchanged, or an empty list when the node or its children are null.
 */
package mapping;

import hierarchy.NodeWithChildren;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import traversal.Mapper;
import tree.Node;

public final class ChildrenMapper implements Mapper {
    public final int kind;
    public static final ChildrenMapper CHILDREN = new ChildrenMapper(0);

    public ChildrenMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Iterable map(Object obj) {
        Collection children;
        switch (this.kind) {
            case 0:
                // A non-Node argument throws ClassCastException here.
                Node node = (Node) obj;
                int defaultValue = NodeUtils.defaultValue;
                Collection children2 = node.children();
                // The list is sized to the number of children up front, since every child adds
                // exactly one value.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(children2, 10));
                Iterator it = children2.iterator();
                while (it.hasNext()) {
                    arrayList.add(((Node) it.next()).value());
                }
                return arrayList;
            default:
                NodeWithChildren nodeWithChildren = (NodeWithChildren) obj;
                return (nodeWithChildren == null || (children = nodeWithChildren.children()) == null) ? EmptyList.INSTANCE : children;
        }
    }
}
