package app.contacts;

/** Columns read when querying contacts. */
public abstract class ContactsProjection {
  /**
   * Cursor columns come back in this order.
   */
  public static final String[] projection = {
          "_id",
          "display_name",
          "photo_id",
          "has_phone_number"
  };

}
