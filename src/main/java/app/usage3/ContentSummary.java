/*
 * Content fields like ContentRecord, without the time field.
 */
package app.usage3;

public final class ContentSummary {
    public long kidId;
    public long id;
    public String name;
    public String label;
    public String value;
    public String extra;
}
