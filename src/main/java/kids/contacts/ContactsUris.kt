package kids.contacts

import android.net.Uri

object ContactsUris {
	val KIDS_URI: Uri = Uri.parse("content://com.android.contacts/kids")

	/**
	 * The import endpoint is a child path of KIDS_URI and stays internal to this module.
	 */
	internal val IMPORT_URI: Uri = Uri.withAppendedPath(KIDS_URI, "import")
}
