package app.json;

import app.json.tree.JsonTreeWriter;
import app.json.values.JsonString;

import java.util.Iterator;
import java.util.Map;

/** Turns the pending member name of a reader into a string value. */
public final class JsonNameWriter {

  public static JsonNameWriter instance;

  public static void writeName(JsonInput in) throws JsonException {
    // For tree-backed input, the next map entry's value is added before its key, which is added
    // wrapped as a string.
    if (in instanceof JsonTreeWriter) {
      JsonTreeWriter jsonTreeWriter = (JsonTreeWriter) in;
      jsonTreeWriter.writeInt(5);

      // Requires a remaining entry; Iterator.next throws NoSuchElementException when none is left.
      Map.Entry entry = (Map.Entry) ((Iterator) jsonTreeWriter.getEntries()).next();
      Object value = entry.getValue();
      String key = (String) entry.getKey();
      jsonTreeWriter.addValue(value);
      jsonTreeWriter.addValue(new JsonString(key));
    } else {
      int p = in.peeked;
      // Zero means no token has been peeked yet, so the next one is read first.
      if (p == 0) {
        p = in.doPeek();
      }
      // each kind of name token becomes the matching kind of string token
      if (p == 13) {
        in.peeked = 9;
      } else if (p == 12) {
        in.peeked = 8;
      } else if (p == 14) {
        in.peeked = 10;
      } else {
        // Any token other than a name fails, reporting its kind and the path.
        throw new IllegalStateException(
                "Expected a name but was " + androidx.work.impl.c.t(in.peek()) + in.getPath());
      }
    }
  }
}
