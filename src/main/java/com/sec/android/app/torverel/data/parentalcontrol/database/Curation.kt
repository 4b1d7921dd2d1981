/*
 * Room relation result pairing one curation_info row with the curation_app rows whose
 * curation_keyword matches its keyword.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database

import androidx.annotation.StringRes
import androidx.room.Embedded
import androidx.room.Relation
import com.sec.android.app.torverel.R
import java.util.Locale

data class Curation(
    @Embedded var curationInfo: CurationInfo = CurationInfo(),
    @Relation(parentColumn = "keyword", entityColumn = "curation_keyword")
    var appList: List<CurationApp> = emptyList()
) {

    /**
     * Matching ignores case through default-locale lowercasing, and a null or unlisted title gives
     * curation_card_default.
     */
    @StringRes
    fun getTitle(): Int = when (curationInfo.title?.lowercase(Locale.getDefault())) {
        "crocro" -> R.string.curation_card_crocro
        "all" -> R.string.curation_card_all
        "leo" -> R.string.curation_card_leo
        "finn" -> R.string.curation_card_finn
        "lisa" -> R.string.curation_card_lisa
        "bobby" -> R.string.curation_card_bobby
        "cooki" -> R.string.curation_card_cooki
        else -> R.string.curation_card_default
    }

    /**
     * This check is case-sensitive, unlike getTitle: a title of "All" shows curation_card_all yet
     * yields false here.
     */
    val isAllCombined: Boolean
        get() = curationInfo.title == "all"
}
