package garririo.domain.model

import java.time.LocalDate

/**
 * A child's profile as the screens hold it: id d, name e, avatar f, birthday g, friend h, relation
 * i, whether it was used last j, PIN k, creation time l, detail logs m, background colour n, the
 * usage periods chosen (o one hour, p one day, q seven days, r thirty days), the play time since
 * the query start s and that start t.
 */
class ProfileModel {
    @JvmField var d: Int = 0
    @JvmField var e: String = ""
    @JvmField var f: String? = null
    @JvmField var g: LocalDate? = null
    @JvmField var h: String? = null
    @JvmField var i: String? = null
    @JvmField var j: Boolean = false
    @JvmField var k: String? = null
    @JvmField var l: Long = 0L
    @JvmField var m: Boolean = false
    @JvmField var n: String? = null
    @JvmField var o: Boolean = false
    @JvmField var p: Boolean = false
    @JvmField var q: Boolean = false
    @JvmField var r: Boolean = false
    @JvmField var s: Long = 0L
    @JvmField var t: Long = 0L
}
