// Stand-in for the vendor's diagnostics SDK configuration: the service it reports for and the user's
// agreement to sending reports.
package diagmon

class DiagMonConfiguration {
    @JvmField
    var context: Any? = null

    @JvmField
    var serviceId: Any? = null

    @JvmField
    var serviceVersion: Any? = null

    @JvmField
    var agreeType: Any? = null

    @JvmField
    var trackingId: Any? = null

    @JvmField
    var userAgreed: Boolean = false

    /** The agreement kept apart from this configuration when the agent asks for one (status 1). */
    @JvmField
    var agreement: Any? = null
}
