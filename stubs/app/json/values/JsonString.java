// Stand-in for the JSON library's string value of a parsed tree.
package app.json.values;

public final class JsonString {
    public final String value;

    public JsonString(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
