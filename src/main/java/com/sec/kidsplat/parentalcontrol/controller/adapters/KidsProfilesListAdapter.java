/*
 * Shows one list row per user from UserManager, each with the user's name and avatar. The user
 * list is read once, in the constructor. getView fills a row, stores its image view in mUserImage,
 * and then calls setUserPhoto, which loads into that field, so these two steps must stay in this
 * order. The avatar comes from a clipart index, a photo file, or a default drawable tinted with
 * the profile's background color. clearImageCache releases the loader's cache.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sec.android.app.torverel.R;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.util.ContactImageLoader;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.kidsplat.parentalcontrol.view.UserImageView;

import java.io.File;
import java.util.List;

public class KidsProfilesListAdapter extends BaseAdapter {

    /**
     * Filled once in the constructor; getCount and getView index into this list.
     */
    public List<UserInfo> mUsers = null;
    private Activity activity;
    /**
     * Static, so each new adapter instance replaces the inflater that all instances share.
     */
    private static LayoutInflater inflater = null;
    private UserImageView mUserImage;
    private TextView mUserNameTextView;
    public static final String CLIPART_IMG_PATH = "@";
    private ContactImageLoader mImageLoader = null;
    private String mUserPhotoPath = "";

    public KidsProfilesListAdapter(Activity a) {
        activity = a;
        mUsers = UserManager.getInstance().getUsers();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Cache size comes from ImageLoader.calculateCacheSize with a fraction of 0.1.
        mImageLoader = new ContactImageLoader(ImageLoader.calculateCacheSize(0.1f));
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the UserInfo; callers that need the user must read
        // mUsers themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (vi == null) {
            // A new row is inflated only when there is no recycled view to reuse.
            vi = inflater.inflate(R.layout.kids_profiles_rows, null);
        }

        mImageLoader.setContactMaskType(4);
        UserInfo ui = mUsers.get(position);
        // Stored in a field because setUserPhoto loads the avatar into mUserImage rather than
        // taking the view as a parameter.
        mUserImage = (UserImageView) vi.findViewById(R.id.profile_pic_top);

        mUserNameTextView = (TextView) vi.findViewById(R.id.profile_name);
        // For a null entry the row keeps whatever a recycled view last showed.
        if (ui != null) {
            mUserPhotoPath = ui.getUserPhoto();
            setUserPhoto(ui, mUserPhotoPath);
            mUserNameTextView.setText(ui.getUserName());
        }

        return vi;
    }

    /**
     * Picks the avatar source from the photo path: an "@" prefix means a clipart index, an
     * existing file path means a custom photo, and anything else gets the default drawable on a
     * background color.
     */
    private void setUserPhoto(UserInfo ui, String photoPath) {
        if (photoPath.startsWith(CLIPART_IMG_PATH)) { //checks if its a cliparts image or not
            // For example, "@7" gives index 7; a suffix that is not a number makes parseInt throw
            // NumberFormatException.
            int clipIndex = Integer.parseInt(photoPath.substring(1)); //get clipart index
            mImageLoader.load(Integer.valueOf(clipIndex), mUserImage);
        } else if (!photoPath.isEmpty() && new File(photoPath).exists()) { //custom image
            mImageLoader.load(photoPath, mUserImage, Integer.valueOf(0));
        } else { //default image
            String randomColor = ui.getProfilebgColor();
            if (randomColor == null) {
                mImageLoader.load(Integer.valueOf(R.drawable.photo_default), mUserImage,
                        Integer.valueOf(activity.getResources().getColor(R.color.default_profile_bg_color)));
            } else {
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException for a string it cannot parse.
                int color = Color.parseColor(randomColor);
                mImageLoader.load(Integer.valueOf(R.drawable.photo_default), mUserImage, Integer.valueOf(color));
            }

        }

    }

    /**
     * The null check makes repeated calls do nothing after the first.
     */
    public void clearImageCache() {
        if (mImageLoader != null) {
            mImageLoader.clear();
            mImageLoader = null;
        }
    }
}
