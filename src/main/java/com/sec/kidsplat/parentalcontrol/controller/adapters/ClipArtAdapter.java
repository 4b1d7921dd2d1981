/*
 * Shows a grid of clip-art images whose items are drawable resource ids. Each image gets an
 * accessibility description taken from a fixed table at the same position. getView reuses
 * convertView through a ClipArtViewHolder tag.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;
import com.sec.kidsplat.parentalcontrol.R;

public class ClipArtAdapter extends ArrayAdapter {

    private Context mContext = null;
    /**
     * Holds 57 description string ids in item order. Position n uses entry n, so the list may hold
     * at most 57 items and must follow this order.
     */
    private static final int[] CLIP_LIST_DESCRIPTIONS = {
            2131231062, 2131231063, 2131231064, 2131231065, 2131231066,
            2131231067, 2131231068, 2131231069, 2131231070, 2131231071,
            2131231072, 2131231073, 2131231074, 2131231075, 2131231076,
            2131231077, 2131231078, 2131231079, 2131231080, 2131231081,
            2131231082, 2131231083, 2131231084, 2131231085, 2131231086,
            2131231087, 2131231088, 2131231089, 2131231090, 2131231091,
            2131231092, 2131231093, 2131231094, 2131231095, 2131231096,
            2131231097, 2131231098, 2131231099, 2131231100, 2131231101,
            2131231102, 2131231103, 2131231104, 2131231105, 2131231106,
            2131231107, 2131231108, 2131231109, 2131231110, 2131231111,
            2131231112, 2131231113, 2131231114, 2131231115, 2131231116,
            2131231117, 2131231118
    };

    public ClipArtAdapter(Context c, List objects) {
        super(c, 2130903073, objects);
        mContext = c;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ClipArtViewHolder holder = null;

        // On first inflation the holder is built; recycled views read it back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(2130903073, parent,
                    false);

            holder = new ClipArtViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.clip_art);

            convertView.setTag(holder);
        } else {
            holder = (ClipArtViewHolder) convertView.getTag();
        }

        int clipArt = 0;
        // Items must be Integer resource ids; anything else fails this cast.
        clipArt = (Integer) getItem(position);
        holder.image.setImageResource(clipArt);
        // The description is chosen by position, not by item, so reordering the list without this
        // table mislabels the images.
        holder.image.setContentDescription(mContext.getText(CLIP_LIST_DESCRIPTIONS[position]));

        return convertView;
    }

}
