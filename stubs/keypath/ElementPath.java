// Stands for lottie's KeyPath (the chain of layer/content names that a value callback targets).
package keypath;

import java.util.ArrayList;
import java.util.List;

import model.NamedContent;

public class ElementPath {
    public final List<String> keys;
    // The content this path was resolved to, set once it matches.
    public NamedContent resolvedContent;

    public ElementPath(String... keys) {
        this.keys = new ArrayList<>(java.util.Arrays.asList(keys));
    }

    public ElementPath(ElementPath other) {
        this.keys = new ArrayList<>(other.keys);
        this.resolvedContent = other.resolvedContent;
    }

    // A key matches its own name, "*" (any one name) or "**" (any names).
    public boolean matches(int depth, String name) {
        if (depth >= keys.size()) {
            return false;
        }
        String key = keys.get(depth);
        return key.equals(name) || key.equals("*") || key.equals("**");
    }
}
