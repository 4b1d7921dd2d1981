/*
 * Room entity holding one curation's keyword, title, priority and banner image URL.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * keyword is the primary key that Curation's relation matches against
 * curation_app.curation_keyword.
 */
@Entity(tableName = "curation_info")
data class CurationInfo(@PrimaryKey var keyword: String = "",
                        @ColumnInfo(name = "title") var title: String? = null,
                        @ColumnInfo(name = "priority") var priority: String? = null,
                        @ColumnInfo(name = "image_url") var bannerURL: String? = null)
