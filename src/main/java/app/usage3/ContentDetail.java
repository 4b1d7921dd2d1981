/*
 * Plain mutable holder of a named content entry for a kid, with a time.
 */
package app.usage3;

public final class ContentDetail {
    public long kidId;
    public long id;
    public String name;
    public String label;
    public String value;
    public String extra;
    public long time;
}
