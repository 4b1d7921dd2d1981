package app.norbebex

/** A row of the `creations` table: a drawing or photo that a kid made, and where its file is. */
class CreationEntity {
    @JvmField var id: Int = 0
    @JvmField var kidId: Int = 0
    @JvmField var displayName: String? = null
    @JvmField var relativePath: String? = null
    @JvmField var volumeName: String? = null
    @JvmField var creationDate: String? = null
    @JvmField var mediaType: String? = null
    @JvmField var available: String? = null
    /** Where the creation shows on the kid's home: its screen and cell. */
    @JvmField var screenId: Int = 0
    @JvmField var cellIndex: Int = 0

    /** The creation as the dashboard's card and the detail screen show it. */
    fun toModel() = com.sec.garririo.domain.dto.CreationModel(
        id, com.sec.garririo.utils.MediaPath(displayName, relativePath, volumeName), creationDate, mediaType
    )
}
