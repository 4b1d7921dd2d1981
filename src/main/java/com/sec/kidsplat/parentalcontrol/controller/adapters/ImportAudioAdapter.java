/*
 * Binds a cursor of audio tracks to rows that show album art, a title and a selection checkbox.
 * newView inflates a row and stores its views in a ViewHolder tag. bindView then loads the album
 * art through AudioImageLoader and highlights the first match of the fragment's static search
 * string in the title. It checks the box when the track's user-and-id key is in the map passed to
 * setSelectedTracksHashMap. onDestroyAdapter clears the image loader when the owner is finished.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.sec.kidsplat.parentalcontrol.controller.fragments.ImportAudioFragment;
import com.sec.kidsplat.parentalcontrol.util.AudioImageLoader;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.kidsplat.parentalcontrol.view.QuantityTextView;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImportAudioAdapter extends SimpleCursorAdapter {

    private static final int INDEX_NOT_FOUND = -1;

    /**
     * Base URI for album art; bindView appends the album id, so album 42 becomes this URI followed
     * by /42.
     */
    private static final Uri ARTWORK_URI = Uri
            .parse("content://media/external/audio/albumart");

    /**
     * Passed to SimpleCursorAdapter as the from-columns, with a null to-list; the actual binding
     * happens in the overridden bindView.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Audio.Media._ID, // 0
            MediaStore.Audio.Media.DATA, // 1
            MediaStore.Audio.Media.MIME_TYPE, // 2
            MediaStore.Audio.Media.DURATION, // 3
            MediaStore.Audio.Media.DISPLAY_NAME, // 4
            MediaStore.Audio.Media.ALBUM_ID, // 5
    };

    private AudioImageLoader mImageLoader = null;

    /**
     * Selected tracks, keyed by the current user id, a semicolon and the track's media id. Only
     * containsKey is used on it. It stays null until setSelectedTracksHashMap is called, and while
     * it is null no row is checked.
     */
    private LinkedHashMap mSelectedTracksHashMap = null;

    private static final float CACHE_SIZE_PERCENTAGE = 0.2f;

    public ImportAudioAdapter(final Context context, final Cursor c) {
        super(context, 2130903106, c, PROJECTION, null, 0);

        mImageLoader = new AudioImageLoader(ImageLoader.calculateCacheSize(CACHE_SIZE_PERCENTAGE),
                context);
    }

    /**
     * Builds the key for the cursor's current row (user 0 and track 57 give "0;57") and looks it
     * up in the map. Returns false when the map or the current user is null.
     */
    private boolean isSelectedItem(final Cursor c) {
        boolean isSelected = false;
        if (mSelectedTracksHashMap != null
                && CurrentUser.getInstance().getCurrentUser() != null) {
            final String key = CurrentUser.getInstance().getCurrentUser().getId() + ";"
                    + c.getLong(c.getColumnIndex(MediaStore.Audio.Media._ID));
            if (mSelectedTracksHashMap.containsKey(key)) {
                isSelected = true;
            }
        }

        return isSelected;
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {

        final ViewHolder holder = (ViewHolder) view.getTag();

        //Album art
        final long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
        final Uri uri = Uri.withAppendedPath(ARTWORK_URI, String.valueOf(albumId));

        // The loader receives the full URI string as its key, together with the target image view.
        mImageLoader.load(uri.toString(), holder.albumArt);

        // Track title
        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));

        // If Track title column is empty or null then get the music file name
        if (title == null || title.isEmpty()) {
            title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
        }
        holder.trackTitle.setText(title);

        // Runs of the characters in the pattern are collapsed to one space, and one leading space
        // is then dropped. For example, "  love  song" becomes " love song" and then "love song".
        if (ImportAudioFragment.mSearchString != null) {

            Pattern patternString = Pattern.compile("[  ]+");
            Matcher matcher = patternString.matcher(ImportAudioFragment.mSearchString);
            String replaceString = matcher.replaceAll(" ");

            if (replaceString != null && replaceString.length() > 0 && replaceString.charAt(0) == ' ') {
                replaceString = replaceString.substring(1);
            }

            if (replaceString != null) {
                String dataTitle = title.toLowerCase(Locale.getDefault());

                // The lowercased query is searched for in the lowercased title, and the index
                // found is used as the span position in the original title. An empty query matches
                // at 0 with a zero-length span, which colours nothing.
                int startSearchString = dataTitle.indexOf(replaceString.toLowerCase());
                if (startSearchString > INDEX_NOT_FOUND) { // If value is 0 then it means highlight from the first index
                    final int textcolorVal = mContext.getResources().getColor(
                            2131624034);
                    // Colours the matched range; for title "Love Song" and query "song", the match
                    // is at 5, so the span runs from 5 to 9. Highlighted titles also get a marquee
                    // repeat limit of 0.
                    final Spannable spannableStr = new SpannableString(title);
                    spannableStr.setSpan(new ForegroundColorSpan(textcolorVal),
                            startSearchString,
                            startSearchString + replaceString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableStr.setSpan(new ForegroundColorSpan(textcolorVal),
                            startSearchString,
                            startSearchString + replaceString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.trackTitle.setText(spannableStr);
                    holder.trackTitle.setMarqueeRepeatLimit(0);
                }
            }
        }

        // The checkbox is set only for a valid cursor position. Its checked state then drives both
        // the row background and the spoken description.
        if (cursor.getPosition() > INDEX_NOT_FOUND) {
            holder.checkBox.setChecked(isSelectedItem(cursor));
        }

        // The description is the title, then a fixed string, then one of two strings chosen by the
        // checked state; each branch also sets its own background colour.
        String description = "";
        if (holder.checkBox.isChecked()) {
            description = title
                    + ", "
                    + context.getResources().getString(
                    2131231027)
                    + ", "
                    + mContext.getResources().getString(
                    2131231028);
            view.setBackgroundColor(context.getColor(2131624068));
        } else {
            description = title
                    + ", "
                    + context.getResources().getString(
                    2131231027)
                    + ", "
                    + mContext.getResources().getString(
                    2131231047);
            view.setBackgroundColor(context.getColor(2131623949));
        }
        view.setContentDescription(description);
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {

        // Create a new view...
        final View view = View.inflate(context, 2130903106, null);

        // ...and its view holder pattern
        final ViewHolder holder = new ViewHolder();

        holder.albumArt = (ImageView) view.findViewById(2131755333);

        holder.trackTitle = (QuantityTextView) view.findViewById(2131755334);

        holder.checkBox = (CheckBox) view.findViewById(2131755332);

        // Bind everything together
        view.setTag(holder);

        return view;
    }

    public void onDestroyAdapter() {
        if (mImageLoader != null) {
            mImageLoader.clear();
        }
    }

    /**
     * Keeps a reference to the caller's map rather than a copy, so later changes to it show on the
     * next bind. The adapter does not refresh itself here.
     */
    public void setSelectedTracksHashMap(final LinkedHashMap map) {
        this.mSelectedTracksHashMap = map;
    }

    /**
     * ViewHolder pattern optimizes the speed when displaying list items into a
     * ListView.
     */
    private static class ViewHolder {

        public CheckBox checkBox;
        public ImageView albumArt;
        public QuantityTextView trackTitle;
    }
}
