// Stand-in for the JSON library's stream reader (merged into the program under another name): the
// token it has peeked, and reading the next one.
package app.json;

public abstract class JsonInput {
    /** The kind of the token peeked and not yet read; 0 when none is peeked. */
    public int peeked;

    /** Reads the next token and gives its kind. */
    public abstract int doPeek() throws JsonException;

    /** The type of the next token. */
    public abstract Object peek() throws JsonException;

    /** Where the reader is in the document, for messages. */
    public abstract String getPath();
}
