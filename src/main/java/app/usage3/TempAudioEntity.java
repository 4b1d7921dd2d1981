package app.usage3;

/**
 * A row of temp_audio, the audio files listed while music is imported: _id, original_id, then
 * display_name, relative_path and volume_name in date, volumeName and modifiedDate, then
 * mime_type, album_id and creation_date.
 */
public final class TempAudioEntity {
    public int id;
    public long originalId;
    public String date;
    public String volumeName;
    public String modifiedDate;
    public String mimeType;
    public long albumId;
    public long creationDate;
}
