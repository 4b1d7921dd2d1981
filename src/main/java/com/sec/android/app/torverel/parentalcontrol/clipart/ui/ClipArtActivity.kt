/*
 * Shows clip art as a grid built in code. A RecyclerView with ClipArtAdapter, a GridLayoutManager
 * and a SpacingItemDecoration is added straight to the content frame instead of through a
 * fragment. Column count and spacing come from resources. The toolbar gets the clip art title and
 * an up arrow that closes the screen.
 */
package com.sec.android.app.torverel.parentalcontrol.clipart.ui

import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import app.clipart.ClipArtAdapter
import com.sec.android.app.torverel.R
import kids.ui.layout.SpacingItemDecoration
import com.samsung.android.compat.seslSetFastScrollerEnabled
import com.samsung.android.compat.seslSetGoToTopEnabled

class ClipArtActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appbar)
        ActivityHelper.configureWindow(this, 4)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.header_clipart)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
        val contentFrame = findViewById<FrameLayout>(R.id.contentFrame)
        val recyclerView = RecyclerView(this)
        // The same span count feeds both the layout manager and the decoration, so the spacing is
        // computed for exactly as many columns as the grid shows.
        val spanCount = recyclerView.resources.getInteger(R.integer.clip_art_grid_column_num)
        val decorationSize = recyclerView.resources.getDimensionPixelOffset(R.dimen.clip_art_grid_view_spacing)
        val verticalSpace = recyclerView.resources.getDimensionPixelOffset(R.dimen.media_album_vertical_space)
        // A view id lets the framework save and restore the RecyclerView's state, such as scroll
        // position, across recreation.
        recyclerView.id = R.id.recyclerView
        recyclerView.adapter = ClipArtAdapter(this)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, spanCount)
        recyclerView.setBackgroundColor(getColor(R.color.winset_list_background_color))
        recyclerView.addItemDecoration(SpacingItemDecoration(spanCount, decorationSize, verticalSpace))
        recyclerView.seslSetFastScrollerEnabled(true)
        recyclerView.seslSetGoToTopEnabled(true)
        contentFrame.addView(recyclerView)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Consumes every item, not only home.
        return true
    }
}
