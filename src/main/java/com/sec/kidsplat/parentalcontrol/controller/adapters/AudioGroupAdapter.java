/*
 * Binds rows of an audio media cursor to items that show a title and an artwork thumbnail, in a
 * mode set by the integer type given at construction. newView inflates a row and stores an
 * AudioGroupViewHolder as its tag. bindView reads that holder, takes the title from the column for
 * the type, highlights the first case-insensitive match of AudioGroupFragment's static search
 * string, and passes a resolved artwork path to the adapter's own AudioImageLoader.
 * onDestroyAdapter clears that loader.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import androidx.cursoradapter.widget.CursorAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sec.kidsplat.parentalcontrol.controller.fragments.AudioGroupFragment;
import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager;
import com.sec.kidsplat.parentalcontrol.util.AudioImageLoader;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.kidsplat.parentalcontrol.view.QuantityTextView;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.sec.kidsplat.parentalcontrol.R;

public class AudioGroupAdapter extends CursorAdapter {

    private static final String PATTERN = "[  ]+";
    private static final int INDEX_NOT_FOUND = -1;
    /**
     * Album art provider base. When no artwork file is found, the row's _id is appended to it as
     * the last path segment.
     */
    private static final Uri ARTWORK_URI = Uri.parse("content://media/external/audio/albumart");

    private AudioImageLoader mImageLoader = null;
    /**
     * Chooses the title column and artwork lookup: 1 uses album, 2 uses artist, and 3 uses title
     * with folder-path handling. Any other value yields no name column.
     */
    private int mType = 0;

    private static final float CACHE_SIZE_PERCENTAGE = 0.2f; // in percentage

    public AudioGroupAdapter(Context context, Cursor cursor, int type) {
        super(context, cursor, false);
        mContext = context;
        mImageLoader = new AudioImageLoader(ImageLoader.calculateCacheSize(CACHE_SIZE_PERCENTAGE), mContext);
        mType = type;
    }

    private String getArtworkPath(Cursor cursor) {
        String path = null;

        if (mType == 2) {
        	String artistId = cursor.getString(cursor.getColumnIndex("artist"));
            path = ParentMediaManager.getInstance().getArtworkByArtistId(mContext, artistId);
        } else if (mType == 3) {
        	String folder_path = cursor.getString(cursor.getColumnIndex("_data"));
            path = ParentMediaManager.getInstance().getArtworkByFolderPath(mContext, folder_path);
        }

        if (path == null || !(new File(path).exists())) {
            int id = cursor.getColumnIndex("_id");
            long albumId = cursor.getLong(id);

            Uri uri = (mType == 3) ? Uri.withAppendedPath(Uri.parse("content://noalbumart"), String.valueOf(albumId)) :
                        Uri.withAppendedPath(ARTWORK_URI, String.valueOf(albumId));
            path = uri.toString();
        }
        return path;
    }

    /**
     * Returns the text after the last '/', e.g. /sdcard/Music/Rock gives Rock. A string without
     * '/' comes back whole because lastIndexOf yields -1, and null returns null.
     */
    private String getCurrentFolderName(String path) {
        String folder_name = null;
        if (path != null) {
            folder_name = path.substring(path.lastIndexOf('/') + 1, path.length());
        }
        return folder_name;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        AudioGroupViewHolder holder = (AudioGroupViewHolder) view.getTag();
        
        String displayText = cursor.getString(cursor.getColumnIndex(getNameColumn()));
        // For type 3 the title column holds a path, so only its last segment is shown.
        if (mType == 3) {
            displayText = getCurrentFolderName(displayText);
        }

        holder.itemTitle.setText(displayText);

        // The search text is a static field shared with AudioGroupFragment and is read on every
        // bind, so rebound rows pick up its current value.
        String substr = AudioGroupFragment.mSearchString;
        if (substr != null) {
            // Each run matched by PATTERN becomes one space, and a single leading space is
            // dropped, e.g. ' rock' becomes 'rock'. Trailing spaces are kept and take part in the
            // match.
            Pattern pattern = Pattern.compile(PATTERN);
            Matcher matcher = pattern.matcher(substr);
            substr = matcher.replaceAll(" ");
            if (substr != null && substr.length() > 0 && 
                    substr.charAt(0) == ' ') {
                substr = substr.substring(1);
            }
            if (substr != null) {
                // Both sides are lowercased with the default locale, so the match ignores case.
                // For example, 'rock' in 'Classic Rock' is found at index 8, and the span covers 8
                // to 12. An empty search string matches at 0 with a zero-length span.
                int indexOfSubString = displayText.toLowerCase(Locale.getDefault()).indexOf(
                        substr.toLowerCase(Locale.getDefault()));

                if (indexOfSubString > INDEX_NOT_FOUND) {
                    SpannableString spannableTitle = new SpannableString(displayText);

                    int color = mContext.getResources().getColor(2131624034);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(color);

                    spannableTitle.setSpan(fcs, indexOfSubString,
                            indexOfSubString + substr.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan fcs1 = new ForegroundColorSpan(color);
                    spannableTitle.setSpan(fcs1, indexOfSubString,
                            indexOfSubString + substr.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.itemTitle.setText(spannableTitle);
                    holder.itemTitle.setMarqueeRepeatLimit(0);
                }
            }
        }


        mImageLoader.load(getArtworkPath(cursor), holder.thumb);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = View.inflate(mContext, 2130903105, null);

        AudioGroupViewHolder holder = new AudioGroupViewHolder();
        holder.thumb = (ImageView) view.findViewById(R.id.group_item_image);
        holder.itemTitle = (QuantityTextView) view.findViewById(R.id.group_item_text);

        view.setTag(holder);

        return view;
    }

    /**
     * Returns the cursor column for the row title by mType; any type other than 1, 2 or 3 gives
     * null.
     */
    private String getNameColumn() {
        String column = null;
        switch (mType) {
            case 1:
                column = "album";
                break;

            case 2:
                column = "artist";
                break;
                
            case 3:
                column = "title";
                break;
        }
        return column;
    }

    /**
     * The loader is cleared but kept, so later binds reuse the same instance.
     */
    public void onDestroyAdapter() {
        if (mImageLoader != null)
            mImageLoader.clear();
    }
}
