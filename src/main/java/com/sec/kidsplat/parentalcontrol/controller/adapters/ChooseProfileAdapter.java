/*
 * Feeds a GridView of user profiles, each cell showing a square photo sized to the grid's column
 * width and the user's name. The user list is a static field shared by all instances and reloaded
 * from UserManager whenever an adapter is built. getCount, getItem and getView then read it by
 * position. Photos are set through ProfileUtils with a ContactImageLoader obtained for a 0.1 cache
 * fraction.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.util.ContactImageLoader;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.kidsplat.utils.ProfileUtils;

import java.util.List;
import com.sec.kidsplat.parentalcontrol.R;

public class ChooseProfileAdapter extends BaseAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = ChooseProfileAdapter.class.getSimpleName();

    /**
     * Raw list of UserInfo. Because it is static, a newer adapter's reload also changes what older
     * instances report.
     */
    private static List mUsers = null;

    private Context mContext = null;
    
    private ContactImageLoader mImageLoader = null;

    public ChooseProfileAdapter(Context c) {
        mContext = c;
        
        getUsers();
        
        mImageLoader = ContactImageLoader.getInstance(ImageLoader.calculateCacheSize(0.1f));
    }

    private static void getUsers() {
        mUsers = UserManager.getInstance().getUsers();
    }

    public int getCount() {
        return mUsers.size();
    }

    public UserInfo getItem(int position) {
        return (UserInfo) mUsers.get(position);
    }

    public long getItemId(int position) {
        UserInfo user  = getItem(position);
        // A null entry reports id -1 instead of failing.
        return user == null ? -1 : user.getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfo user = getItem(position);

        // For a null user no view is built, and convertView is returned as passed.
        if (user != null) {
            ChooseProfileViewHolder holder = null;
            // Layout params are sized only on first inflation, and that step casts parent to
            // GridView, so this adapter must back a GridView. Recycled views read their holder
            // back from the tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(2130903072, parent, false);
                
                holder = new ChooseProfileViewHolder();
                holder.userImage = (ImageView) convertView.findViewById(R.id.profile_pic);
                ViewGroup.LayoutParams lp =  holder.userImage.getLayoutParams();
                lp.width = ((GridView)parent).getColumnWidth();
                lp.height = ((GridView)parent).getColumnWidth();
                holder.userImage.setLayoutParams(lp);

                holder.userName = (TextView) convertView.findViewById(R.id.user_name);

                convertView.setTag(holder);
            } else {
                holder = (ChooseProfileViewHolder) convertView.getTag();
            }

            int requiredDimen = 6;
            
            ProfileUtils.setProfilePhoto(mImageLoader, requiredDimen, user,
                    holder.userImage,  mContext);

            holder.userName.setText(user.getUserName());
        }

        return convertView;
    }

}
