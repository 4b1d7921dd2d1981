// Stand-in for the JSON library's reader over a parsed tree (merged into the program under another
// name): it checks the next token's kind, and keeps a stack of the values still to read.
package app.json.tree;

import app.json.JsonException;
import app.json.JsonInput;

public abstract class JsonTreeWriter extends JsonInput {
    /** Fails unless the next token is of the given kind. */
    public abstract void writeInt(int kind) throws JsonException;

    /** The entries of the object being read, as an iterator. */
    public abstract Object getEntries();

    /** Puts a value on the stack; it is read next. */
    public abstract void addValue(Object value);
}
