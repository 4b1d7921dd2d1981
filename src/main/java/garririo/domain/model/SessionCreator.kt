/*
 * Rebuilds a SessionParcel from a parcel, reading id, name, path and export time in the order
 * writeToParcel writes them.
 */
package garririo.domain.model

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import app.media.MediaPath

class SessionCreator : Parcelable.Creator<SessionParcel> {

    override fun createFromParcel(parcel: Parcel): SessionParcel {
        return SessionParcel(
            parcel.readInt(),
            parcel.readString(),
            info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and up use the typed readSerializable; older versions cast instead, and
                // as? turns anything that is not a MediaPath into null.
                parcel.readSerializable(SessionParcel::class.java.classLoader, MediaPath::class.java)
            } else {
                parcel.readSerializable() as? MediaPath
            },
            parcel.readLong()
        )
    }

    override fun newArray(size: Int): Array<SessionParcel?> {
        return arrayOfNulls(size)
    }
}
