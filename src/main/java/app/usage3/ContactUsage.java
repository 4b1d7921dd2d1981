/*
 * Plain mutable contact usage row; UpdateAdapter kind 4 binds its five fields in order.
 */
package app.usage3;

public final class ContactUsage {
    public int id;
    public int kidId;
    public long contactId;
    public long callTime;
    public long date;
}
