package app.usage3;

/**
 * A row of temp_albums, the albums listed while media is imported: _id, original_id, then
 * display_name, relative_path and volume_name in date, volumeName and modifiedDate, then
 * mime_type and creation_date.
 */
public final class TempAlbumEntity {
    public int id;
    public long originalId;
    public String date;
    public String volumeName;
    public String modifiedDate;
    public String mimeType;
    public long creationDate;
}
