/*
 * Builds MediaStore query parameters: image and video queries over the external Files table, and
 * audio queries over the external audio table. Each public builder puts an SQL selection, optional
 * selection args, sort order and grouping into a Bundle of ContentResolver query arguments, then
 * wraps it in a one-element ProviderQueryParameter array. All audio builders pass through
 * makeUnAllowedMusicParameter. Each wrapper picks a query type (3 tracks, 4 albums, 5 artists, 6
 * folders) and a filter; that method then adds the exclusion and duration clauses and looks up the
 * projection, sort and grouping for the type. configureFilter and getAlbumPathSelection supply the
 * shared LIKE and path fragments.
 */
package com.sec.android.app.torverel.parentalcontrol.common.data;

import android.content.ContentResolver;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreLocalSource;
import com.sec.garririo.data.concrete.provider.ProviderParameterMgr;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.data.concrete.provider.param.ProviderQueryParameter;
import com.sec.garririo.utils.MediaPath;

import java.text.Collator;
import java.util.List;
import java.util.Locale;

public class MediaStoreProviderQueryParamMgr implements ProviderParameterMgr {

    /**
     * Album-group columns; with the GROUP BY on album_id added for query 4, each result row stands
     * for one album.
     */
    private static final String[] AUDIO_ALBUM_PROJECTION = new String[]{
        MediaStore.Audio.Media.ALBUM_ID,
        MediaStore.Audio.Media.ALBUM,
        MediaStore.Audio.Media.ARTIST
    };
    private static final String[] AUDIO_ARTIST_PROJECTION = new String[]{
        MediaStore.Audio.Media.ARTIST_ID,
        MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.ALBUM_ID
    };
    /**
     * Folder-group columns; besides the bucket id and name, it carries relative path and volume so
     * a folder row can later be matched again by getMusicFilter.
     */
    private static final String[] AUDIO_FOLDER_PROJECTION = new String[]{
        MediaStore.Audio.Media.BUCKET_ID,
        MediaStore.Audio.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Audio.Media.ALBUM_ID,
        MediaStore.Audio.Media.DISPLAY_NAME,
        MediaStore.Audio.Media.RELATIVE_PATH,
        MediaStore.Audio.Media.VOLUME_NAME
    };
    private static final String[] AUDIO_PROJECTION = new String[]{
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.MIME_TYPE,
        MediaStore.Audio.Media.DURATION,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.DISPLAY_NAME,
        MediaStore.Audio.Media.ALBUM_ID,
        MediaStore.Audio.Media.RELATIVE_PATH,
        MediaStore.Audio.Media.VOLUME_NAME,
        MediaStore.Audio.Media.ALBUM,
        MediaStore.Audio.Media.ARTIST,
    };
    /**
     * The parentheses keep the OR together when later clauses are joined to it with AND.
     */
    private static final String IMAGE_VIDEO_SELECTION = "(media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                                                            + " OR media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";

    private static final String[] MEDIA_PROJECTION = new String[]{
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.DISPLAY_NAME,
        MediaStore.Files.FileColumns.RELATIVE_PATH,
        MediaStore.Files.FileColumns.VOLUME_NAME,
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.Files.FileColumns.MEDIA_TYPE,
        MediaStore.Files.FileColumns.DURATION
    };

    /**
     * Drops rows whose display name ends in .dm or .dcf; only the per-folder and count media
     * queries apply it.
     */
    private static final String NOT_LIKE_DRM = "_display_name NOT LIKE ('%.dm') AND _display_name NOT LIKE ('%.dcf')";

    /**
     * Relative-path prefixes matched with LIKE prefix plus '%': makeAlbumParameter excludes
     * everything under them, while makeCreationParameter selects only what is under them.
     */
    private static final String KIDS_HOME_IMAGE = "Pictures/SamsungKids/";
    private static final String KIDS_HOME_VIDEO = "Movies/SamsungKids/";

    /**
     * Builds a parenthesised LIKE clause on column. With an empty key, any non-null value matches,
     * and for BUCKET_DISPLAY_NAME rows with a null bucket name also match. Otherwise the key is
     * escaped with " as the LIKE escape character: ' is doubled for SQL, " is doubled first so the
     * escape prefixes added next are not doubled too, and then % and _ get a " prefix. For
     * example, key 5%_a'b gives LIKE '%5"%"_a''b%' ESCAPE '"'.
     */
    private String configureFilter(String searchKey, String column) {
        if (TextUtils.isEmpty(searchKey)) {
            if (MediaStore.Audio.Media.BUCKET_DISPLAY_NAME.equals(column)) {
                return "(" + column + " IS NULL OR " + column + " LIKE '%')";
            } else {
                return "(" + column + " IS NOT NULL AND " + column + " LIKE '%')";
            }
        } else {
            return "(" + column + " IS NOT NULL AND " + column + " LIKE '%"
                   + searchKey.replaceAll("'", "''")
                       .replaceAll("\"", "\"\"")
                       .replaceAll("%", "\"%")
                       .replaceAll("_", "\"_") + "%' ESCAPE '\"')";
        }
    }

    /**
     * Returns an empty string for a null or empty list. Otherwise it returns one parenthesised OR
     * of exact relative-path and volume pairs, with values escaped by sqlEscapeString. For paths
     * (A/, v) and (B/, v) it gives ((relative_path='A/' AND volume_name='v') OR
     * (relative_path='B/' AND volume_name='v')).
     */
    private String getAlbumPathSelection(List<MediaPath> albumPaths) {
        StringBuilder selection = new StringBuilder();
        if (albumPaths != null && albumPaths.size() > 0) {
            selection.append('(');
            for (int i = 0; i < albumPaths.size(); i++) {
                MediaPath mediaPath = albumPaths.get(i);
                selection.append("(").append(MediaStore.Files.FileColumns.RELATIVE_PATH).append("=").append(DatabaseUtils.sqlEscapeString(mediaPath.getRelative())).append(" AND ").append(MediaStore.Files.FileColumns.VOLUME_NAME).append("=")
                    .append(DatabaseUtils.sqlEscapeString(mediaPath.getVolume())).append(")");
                if (i < albumPaths.size() - 1) {
                    selection.append(" OR ");
                }
            }
            selection.append(')');
        }
        return selection.toString();
    }

    /**
     * Returns null for any type other than 4, 5 or 6.
     */
    private String getAudioGroupByColumn(@MediaStoreLocalSource.QUERY int query) {
        String groupBy = null;
        if (query == 4) {
            groupBy = MediaStore.Audio.Media.ALBUM_ID;
        } else if (query == 5) {
            groupBy = MediaStore.Audio.Media.ARTIST_ID;
        } else if (query == 6) {
            groupBy = MediaStore.Audio.Media.BUCKET_ID;
        }
        return groupBy;
    }

    // Query types: 3 = all tracks, 4 = album groups, 5 = artist groups, 6 = folder groups
    private String[] getAudioProjection(@MediaStoreLocalSource.QUERY int query) {
        String[] projection = null;
        if (query == 3) {
            projection = AUDIO_PROJECTION;
        } else if (query == 4) {
            projection = AUDIO_ALBUM_PROJECTION;
        } else if (query == 5) {
            projection = AUDIO_ARTIST_PROJECTION;
        } else if (query == 6) {
            projection = AUDIO_FOLDER_PROJECTION;
        }
        return projection;
    }

    /**
     * Returns null for unknown query types, so the sort-column array would then hold a single
     * null.
     */
    private String getAudioSortColumn(@MediaStoreLocalSource.QUERY int query) {
        String sortColumn = null;
        if (query == 3) {
            sortColumn = MediaStore.Audio.Media.DISPLAY_NAME;
        } else if (query == 4) {
            sortColumn = MediaStore.Audio.Media.ALBUM;
        } else if (query == 5) {
            sortColumn = MediaStore.Audio.Media.ARTIST;
        } else if (query == 6) {
            sortColumn = MediaStore.Audio.Media.BUCKET_DISPLAY_NAME;
        }
        return sortColumn;
    }

    /**
     * Gives the empty-key filter for the category column, so albums and artists need a non-null
     * name, while folders also admit a null bucket name.
     */
    private String getMusicCategoryFilter(@MediaStoreLocalSource.QUERY int query) {
        String column = null;
        if (query == 4) {
            column = MediaStore.Audio.Media.ALBUM;
        } else if (query == 5) {
            column = MediaStore.Audio.Media.ARTIST;
        } else if (query == 6) {
            column = MediaStore.Audio.Media.BUCKET_DISPLAY_NAME;
        }
        return configureFilter(null, column);
    }

    /**
     * Combines a category restriction with a display-name LIKE. Query 3 has no category clause, so
     * the model may be null there; queries 4 to 6 read the model. For example, query 4, id 12 and
     * key ab give album_id = 12 AND (_display_name IS NOT NULL AND _display_name LIKE '%ab%'
     * ESCAPE '"').
     */
    private String getMusicFilter(@MediaStoreLocalSource.QUERY int query, CategoryModel mostCategoryModel, String searchKey) {
        String albumFilter = null;
        if (query == 3) {
            albumFilter = null;
        } else if (query == 4) {
            albumFilter = MediaStore.Audio.Media.ALBUM_ID + " = " + mostCategoryModel.getId();
        } else if (query == 5) {
            albumFilter = MediaStore.Audio.Media.ARTIST_ID + " = " + mostCategoryModel.getId();
        } else if (query == 6) {
            // A folder with no bucket name is matched only by a null bucket and its volume,
            // because its relative path is not compared.
            if (mostCategoryModel.getTitle() == null) {
                albumFilter = MediaStore.Audio.Media.BUCKET_DISPLAY_NAME + " IS NULL AND "
                              + MediaStore.Audio.Media.VOLUME_NAME + " LIKE "
                              + DatabaseUtils.sqlEscapeString(mostCategoryModel.getMediaPath().getVolume());
            } else {
                albumFilter = MediaStore.Audio.Media.BUCKET_DISPLAY_NAME + " LIKE "
                              + DatabaseUtils.sqlEscapeString(mostCategoryModel.getTitle()) + " AND "
                              + MediaStore.Audio.Media.RELATIVE_PATH + " LIKE "
                              + DatabaseUtils.sqlEscapeString(mostCategoryModel.getMediaPath().getRelative()) + " AND "
                              + MediaStore.Audio.Media.VOLUME_NAME + " LIKE "
                              + DatabaseUtils.sqlEscapeString(mostCategoryModel.getMediaPath().getVolume());
            }
        }

        // configureFilter never returns null, so the result always holds at least the display-name
        // clause, even when searchKey is null.
        String displayFilter = configureFilter(searchKey, MediaStore.Audio.Media.DISPLAY_NAME);
        if (albumFilter != null) {
            albumFilter = albumFilter + " AND " + displayFilter;
        } else {
            albumFilter = displayFilter;
        }
        return albumFilter;
    }

    /**
     * Matches a track when the key is found in its display name, artist or album. An empty key
     * therefore keeps any track that has at least one of these columns non-null.
     */
    private String getSearchMusicFilter(String searchKey) {
        return "(" + configureFilter(searchKey, MediaStore.Audio.Media.DISPLAY_NAME)
               + " OR " + configureFilter(searchKey, MediaStore.Audio.Media.ARTIST)
               + " OR " + configureFilter(searchKey, MediaStore.Audio.Media.ALBUM) + ")";
    }

    /**
     * Builds the audio selection in a fixed order: excluded ids, then the caller's filter, then a
     * non-zero duration. Every clause before the last ends with " AND ", which is why the duration
     * clause must stay last.
     */
    private ConcreteProviderParameter[] makeUnAllowedMusicParameter(@MediaStoreLocalSource.QUERY int query,
                                                                    String exceptString, String keyFilter) {

        StringBuilder selection = new StringBuilder();
        // exceptString goes into the SQL as given, so it must already be a comma-separated id list
        // such as 3,8,15.
        if (exceptString != null && exceptString.length() > 0) {
            selection.append(MediaStore.Audio.Media._ID).append(" NOT IN ").append("(").append(exceptString).append(")");
            selection.append(" AND ");
        }

        if (keyFilter != null) {
            selection.append(keyFilter);
            selection.append(" AND ");
        }
        selection.append(MediaStore.Audio.Media.DURATION).append(" <> ").append(0);

        Bundle queryArgs = new Bundle();
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection.toString());
        queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{getAudioSortColumn(query)});
        queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_ASCENDING);
        // The ICU keyword colNumeric=yes makes embedded numbers sort by value, so Track 2 comes
        // before Track 10 in the default language.
        queryArgs.putString(ContentResolver.QUERY_ARG_SORT_LOCALE, Locale.getDefault().getLanguage() + "@colNumeric=yes");
        queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_COLLATION, Collator.IDENTICAL);
        // Grouping is applied only for album (4) and folder (6) queries. Track (3) and artist (5)
        // queries get no GROUP BY, and 4 and 6 are the only types left here for which
        // getAudioGroupByColumn returns a non-null column.
        if (query != 3 && query != 5) {
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_GROUP_BY, getAudioGroupByColumn(query));
        }
        return new ConcreteProviderParameter[]{new ProviderQueryParameter(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                                                          getAudioProjection(query), queryArgs, null)};
    }

    /**
     * Selects every image and video outside the two reserved folders, minus the ids in exceptId,
     * newest first by date added.
     */
    public ConcreteProviderParameter[] makeAlbumParameter(List<Long> exceptId) {
        String selection = IMAGE_VIDEO_SELECTION
                           + " AND relative_path NOT LIKE '" + KIDS_HOME_IMAGE + "%'"
                           + " AND relative_path NOT LIKE '" + KIDS_HOME_VIDEO + "%'";

        if (exceptId != null && exceptId.size() != 0) {
            selection = selection + " AND " + MediaStore.Files.FileColumns._ID
                        + " NOT IN (" + TextUtils.join(",", exceptId) + ")";
        }

        Bundle queryArgs = new Bundle();
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");

        return new ConcreteProviderParameter[]{new ProviderQueryParameter(MediaStore.Files.getContentUri("external"),
                                                                          MEDIA_PROJECTION, queryArgs, null)};
    }

    /**
     * Selects the images and videos under either reserved folder, with no exclusions and no sort
     * order.
     */
    public ConcreteProviderParameter[] makeCreationParameter() {
        Bundle queryArgs = new Bundle();
        String selection = IMAGE_VIDEO_SELECTION + " AND ("
                           + MediaStore.Files.FileColumns.RELATIVE_PATH + " LIKE '" + KIDS_HOME_IMAGE + "%'"
                           + " OR " + MediaStore.Files.FileColumns.RELATIVE_PATH + " LIKE '" + KIDS_HOME_VIDEO + "%')";

        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        return new ConcreteProviderParameter[]{new ProviderQueryParameter(MediaStore.Files.getContentUri("external"),
                                                                          MEDIA_PROJECTION, queryArgs, null)};
    }

    /**
     * The selection comes from getAlbumPathSelection, so the listed folders only yield rows if
     * they still hold at least one file.
     */
    public ConcreteProviderParameter[] makeExistAlbumParameter(List<MediaPath> albumPaths) {
        String[] projection = new String[]{
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.RELATIVE_PATH,
            MediaStore.Files.FileColumns.VOLUME_NAME
        };

        Bundle queryArgs = new Bundle();
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, getAlbumPathSelection(albumPaths));
        // One row per album path
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_GROUP_BY, MediaStore.Files.FileColumns.RELATIVE_PATH + ", "
                                                                    + MediaStore.Files.FileColumns.VOLUME_NAME);
        return new ConcreteProviderParameter[]{new ProviderQueryParameter(MediaStore.Files.getContentUri("external"),
                                                                          projection, queryArgs, null)};
    }

    /**
     * In album mode only the folder is checked, and the display name is ignored. Otherwise the
     * escaped display name is added. In both forms the parenthesis is opened by nameSelection and
     * closed after the volume clause. Path and volume are bound through ? selection args, in that
     * order.
     */
    public ConcreteProviderParameter[] makeExistMediaParameter(boolean isAlbumMode, MediaPath mediaPath) {
        String nameSelection = isAlbumMode ? "(" :
                               "(" + MediaStore.Files.FileColumns.DISPLAY_NAME + "=" + DatabaseUtils.sqlEscapeString(mediaPath.getDisplayName()) + " AND ";
        String selection = nameSelection + MediaStore.Files.FileColumns.RELATIVE_PATH + " =? AND "
                           + MediaStore.Files.FileColumns.VOLUME_NAME + " =? ) AND (media_type=1 OR media_type=3 OR media_type=2)";
        String[] selectionPath = new String[]{mediaPath.getRelative(), mediaPath.getVolume()};

        Bundle queryArgs = new Bundle();
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionPath);
        return new ConcreteProviderParameter[]{new ProviderQueryParameter(MediaStore.Files.getContentUri("external"),
                                                                          MEDIA_PROJECTION, queryArgs, null)};
    }

    /**
     * Returns null; the builders in this class return parameter arrays instead.
     */
    @Override
    public ConcreteProviderParameter makeProviderParameter() {
        return null;
    }

    /**
     * Queries the given uri for images and videos; the unparenthesised OR is the whole selection,
     * so nothing else is ANDed to it.
     */
    public ConcreteProviderParameter[] makeMediaParameter(Uri mediaUri) {
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                           + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        Bundle queryArgs = new Bundle();
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        return new ConcreteProviderParameter[]{new ProviderQueryParameter(mediaUri, MEDIA_PROJECTION, queryArgs, null)};
    }

    /**
     * Lists the images and videos directly in one folder, leaving out names ending .dm or .dcf and
     * the ids in imported, newest first. An empty or null imported list adds no id clause.
     */
    public ConcreteProviderParameter[] makeMediaParameter(MediaPath mediaPath, List<Long> imported) {
        String bannedArgs = "";
        if (imported != null && imported.size() != 0) {
            bannedArgs = " AND " + MediaStore.Files.FileColumns._ID + " NOT IN " + "(" + TextUtils.join(",", imported) + ")";
        }

        String selection = IMAGE_VIDEO_SELECTION + " AND " + NOT_LIKE_DRM + " AND ("
                           + MediaStore.Files.FileColumns.RELATIVE_PATH + " =? "
                           + " AND " + MediaStore.Files.FileColumns.VOLUME_NAME + " =? "
                           + ")" + bannedArgs;
        String[] args = new String[]{mediaPath.getRelative(), mediaPath.getVolume()};

        Bundle queryArgs = new Bundle();
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, args);
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, MediaStore.Files.FileColumns.DATE_ADDED + " DESC ");

        return new ConcreteProviderParameter[]{new ProviderQueryParameter(MediaStore.Files.getContentUri("external"),
                                                                          MEDIA_PROJECTION, queryArgs, null)};
    }

    public ConcreteProviderParameter[] makeMediaParameterForCount(List<MediaPath> scannedMediaPaths) {
        String selection = IMAGE_VIDEO_SELECTION + " AND " + NOT_LIKE_DRM;
        // null or empty means no path limit. The path clause is added whenever the list is non-empty.
        if (scannedMediaPaths != null && !scannedMediaPaths.isEmpty()) {
            // getAlbumPathSelection wraps its ORs in parentheses, so they stay inside this AND.
            selection = selection + " AND " + getAlbumPathSelection(scannedMediaPaths);
        }

        Bundle queryArgs = new Bundle();
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, MediaStore.Files.FileColumns.DATE_ADDED + " DESC ");
        return new ConcreteProviderParameter[]{new ProviderQueryParameter(MediaStore.Files.getContentUri("external"),
                                                                          MEDIA_PROJECTION, queryArgs, null)};
    }

    /**
     * Returns only the selection text for one category, with the same clause order as
     * makeUnAllowedMusicParameter: excluded ids, the category filter with an empty name key, and a
     * non-zero duration. getMusicFilter never returns null, so the middle clause is always
     * present.
     */
    public String makeMusicCategoryImageSelection(@MediaStoreLocalSource.QUERY int query, CategoryModel model) {
        StringBuilder builder = new StringBuilder();

        String exceptString = model.getImportedIds();
        if (!TextUtils.isEmpty(exceptString)) {
            builder.append(MediaStore.Audio.Media._ID).append(" NOT IN ").append("(").append(exceptString).append(")");
            builder.append(" AND ");
        }

        String modeSelection = getMusicFilter(query, model, null);
        if (modeSelection != null) {
            builder.append(modeSelection);
            builder.append(" AND ");
        }
        builder.append((MediaStore.Audio.Media.DURATION)).append(" <> ").append(0);

        return builder.toString();
    }

    /**
     * Lists album groups that have a non-null album name, leaving out tracks whose ids are in
     * exceptString.
     */
    public ConcreteProviderParameter[] makeUnAllowedMusicAlbumParameter(String exceptString) {
        return makeUnAllowedMusicParameter(4, exceptString,
                                           getMusicCategoryFilter(4));
    }

    /**
     * Lists artist rows with a non-null artist name; unlike albums and folders, this query is not
     * grouped.
     */
    public ConcreteProviderParameter[] makeUnAllowedMusicArtistParameter(String exceptString) {
        return makeUnAllowedMusicParameter(5, exceptString,
                                           getMusicCategoryFilter(5));
    }

    /**
     * Always runs a track query (type 3), but builds the filter from query and model, so the
     * tracks are narrowed to that album, artist or folder and to the filterString name match.
     */
    public ConcreteProviderParameter[] makeUnAllowedMusicFilterParameter(String exceptString,
                                                                         String filterString, @MediaStoreLocalSource.QUERY int query, CategoryModel model) {
        return makeUnAllowedMusicParameter(3, exceptString, getMusicFilter(query, model, filterString));
    }

    /**
     * Lists folder groups, including tracks whose bucket name is null.
     */
    public ConcreteProviderParameter[] makeUnAllowedMusicFolderParameter(String exceptString) {
        return makeUnAllowedMusicParameter(6, exceptString,
                                           getMusicCategoryFilter(6));
    }

    /**
     * Lists all tracks matched by name only; no model is needed because type 3 adds no category
     * clause.
     */
    public ConcreteProviderParameter[] makeUnAllowedMusicParameter(String exceptString, String filterString) {
        return makeUnAllowedMusicParameter(3, exceptString,
                                           getMusicFilter(3, null, filterString));
    }

    /**
     * Lists tracks whose name, artist or album contains filterString.
     */
    public ConcreteProviderParameter[] makeUnAllowedMusicSearchParameter(String exceptString, String filterString) {
        return makeUnAllowedMusicParameter(3, exceptString,
                                           getSearchMusicFilter(filterString));
    }
}
