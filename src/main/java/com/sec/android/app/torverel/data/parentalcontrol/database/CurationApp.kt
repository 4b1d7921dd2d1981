/*
 * Room entity row for an app listed under one curation keyword.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/**
 * The composite key allows one package under several keywords but only once per keyword, and each
 * key column is also indexed on its own.
 */
@Entity(tableName = "curation_app", primaryKeys = ["package_name", "curation_keyword"],
    indices = [Index(value = ["package_name"]), Index(value = ["curation_keyword"])])
data class CurationApp(
    @ColumnInfo(name = "package_name") val packageName: String,
    @ColumnInfo(name = "name") val name: String? = null,
    @ColumnInfo(name = "image_url") val iconURL: String? = null,
    @ColumnInfo(name = "vcode") var versionCode: Long,
    @ColumnInfo(name = "curation_keyword") var infoKeyword: String = ""
)
