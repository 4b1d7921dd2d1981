/*
 * Shows a grid of clip-art images and hands the one the user taps back to the hosting activity.
 * The adapter binds each drawable id from ResourceBox.CLIP_ART_LIST to a cell. A tap passes that
 * id to the presenter, which calls back into onClipArtSelected. That method returns the id as the
 * activity result and closes the activity. A presenter must be registered through setPresenter
 * before any cell is tapped, because the click listener calls it directly.
 */
package com.sec.android.app.torverel.parentalcontrol.clipart.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.keybox.ResourceBox;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.parentalcontrol.common.ui.GridItemDecoration;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.android.app.torverel.theme.resourcegetter.ThemeResourceType;

import java.util.Arrays;
import java.util.List;
import com.samsung.android.compat.Sesl;

public class ClipArtFragment extends Fragment implements IClipArtContract.View {

    /**
     * Null until a presenter registers itself; cell clicks dereference it without a check.
     */
    private IClipArtContract.Presenter mPresenter;

    public static ClipArtFragment newInstance() {
        return new ClipArtFragment();
    }

    @Override
    public void setPresenter(@NonNull IClipArtContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClipArtSelected(int clipArtId) {
        // The id travels back under the extra "clip_art_result" with RESULT_OK; if the fragment is
        // no longer attached, getActivity is null and the choice is dropped.
        Intent intent = new Intent();
        intent.putExtra("clip_art_result", clipArtId);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        // The same columnNum feeds both the GridLayoutManager and GridItemDecoration, so the
        // spacing lines up with the actual columns.
        final int columnNum = getResources().getInteger(R.integer.clip_art_grid_column_num);
        final int columnSpacing = getResources().getDimensionPixelOffset(R.dimen.clip_art_grid_view_spacing);
        final int rowSpacing = getResources().getDimensionPixelOffset(R.dimen.media_album_vertical_space);

        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(new ClipArtAdapter());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnNum));
        recyclerView.addItemDecoration(new GridItemDecoration(columnNum, columnSpacing, rowSpacing));
        Sesl.seslSetFastScrollerEnabled(recyclerView, true);
        Sesl.seslSetGoToTopEnabled(recyclerView, true);

        return root;
    }

    private class ClipArtAdapter extends RecyclerView.Adapter<ClipArtViewHolder> {

        /**
         * Arrays.asList gives a fixed-size view of the array; position i here also indexes
         * CLIP_ART_LIST_DESCRIPTIONS, so both arrays must share length and order.
         */
        List<Integer> mList = Arrays.asList(ResourceBox.CLIP_ART_LIST);
        ThemeManager mThemeManager = ThemeManager.getInstance();

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        @NonNull
        @Override
        public ClipArtViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ClipArtViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.clip_art_item_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ClipArtViewHolder holder, final int position) {
            // The drawable is resolved to a URI through ThemeManager rather than set from the
            // resource id directly.
            holder.image.setImageURI(mThemeManager.getResourceUri(
                    getContext(), mList.get(position), ThemeResourceType.DRAWABLE));
            // When a custom is applied, no description is set here, so the cell keeps whatever
            // description its view already has.
            if (!CustomUtils.isCustomApplied()) {
                holder.image.setContentDescription(getString(ResourceBox.CLIP_ART_LIST_DESCRIPTIONS[position]));
            }
            // The click sends the drawable id found at this position, not the position itself.
            holder.itemView.setOnClickListener(v -> mPresenter.setClipArt(mList.get(position)));
        }
    }

    /**
     * Caches the ImageView once per inflated cell so binding does not look it up again.
     */
    private static class ClipArtViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        private ClipArtViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.clip_art_image);
        }
    }
}
