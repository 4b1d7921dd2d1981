// Stand-in for the sticky-headers grid widget (a third-party library that no registry here
// serves): a plain GridView that shows the adapter's items without their headers.
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

public class StickyGridHeadersGridView extends GridView {
    private AdapterWrapper mWrapper;
    private int mCount;
    public boolean notFinished;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mWrapper = adapter == null ? null : new AdapterWrapper(adapter);
        super.setAdapter(mWrapper);
    }

    @Override
    public AdapterWrapper getAdapter() {
        return mWrapper;
    }

    public void setCount(int count) {
        mCount = count;
    }

    /** A grid position turned into the item it shows. */
    public static final class Position {
        private final int mPosition;

        Position(int position) {
            mPosition = position;
        }

        public int getPosition() {
            return mPosition;
        }
    }

    /** Hands the wrapped adapter's items to the grid one to one. */
    public static final class AdapterWrapper extends BaseAdapter {
        private final ListAdapter mDelegate;

        AdapterWrapper(ListAdapter delegate) {
            mDelegate = delegate;
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        public Position translatePosition(int position) {
            return new Position(position);
        }

        public boolean isEnabledForKids(int position) {
            return mDelegate.isEnabled(position);
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mDelegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mDelegate.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return mDelegate.getView(position, convertView, parent);
        }
    }
}
