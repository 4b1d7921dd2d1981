/*
 * The same fields as ContentDetail, with time declared before extra.
 */
package app.usage3;

public final class ContentRecord {
    public long kidId;
    public long id;
    public String name;
    public String label;
    public String value;
    public long time;
    public String extra;
}
