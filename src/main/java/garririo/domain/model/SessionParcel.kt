/*
 * A parcelable session descriptor whose parcel form holds its id, name, MediaPath and export time;
 * SessionCreator reads it back.
 */
package garririo.domain.model

import android.os.Parcel
import android.os.Parcelable
import config.options.AppInfo2
import app.media.MediaPath

class SessionParcel(
    val sessionId: Int = 0,
    val name: String? = null,
    var info: MediaPath? = null,
    val exportTime: Long = 0L,
    val source: String? = null
) : AppInfo2(0), Parcelable {

    var label: String? = null
    var securityLevel: Int = 0
    var flags: Int = 0

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match the reads in SessionCreator.createFromParcel (int, string,
     * serializable, long); reordering would misread every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(sessionId)
        parcel.writeString(name)
        parcel.writeSerializable(info)
        parcel.writeLong(exportTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionParcel> = SessionCreator()
    }

}
