// Stand-in for the I/O failure that the JSON library's readers throw.
package app.json;

import java.io.IOException;

public class JsonException extends IOException {
    public JsonException(String message) {
        super(message);
    }
}
