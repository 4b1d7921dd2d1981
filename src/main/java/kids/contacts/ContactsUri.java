/*
 * Holds the parental-control provider's contacts content URI, parsed once when the class loads.
 */
package kids.contacts;

import android.net.Uri;

public abstract class ContactsUri {
    public static final Uri CONTACTS_URI = Uri.parse("content://com.sec.android.kidsproviders.parentalcontrol.v4/contacts");
}
