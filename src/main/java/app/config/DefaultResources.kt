package app.config

import android.content.Context
import com.sec.android.app.torverel.R
import java.util.Locale

/**
 * Fixed defaults shared app-wide. The arrays are read by index, so reordering entries changes
 * which item an index picks.
 */
object DefaultResources {

    val colors =
            arrayOf("#46c5e3", "#7eb878", "#f29488", "#ebbe6c", "#b79cc6", "#79bfbb")

    /**
     * The first palette entry, "#46c5e3", is the default color.
     */
    val defaultColor = colors[0]

    /**
     * 30 entries, the same count as clipartNames.
     */
    val contactImages = arrayOf(
            R.drawable.contacts_img_01,
            R.drawable.contacts_img_02,
            R.drawable.contacts_img_03,
            R.drawable.contacts_img_04,
            R.drawable.contacts_img_05,
            R.drawable.contacts_img_06,
            R.drawable.contacts_img_07,
            R.drawable.contacts_img_08,
            R.drawable.contacts_img_09,
            R.drawable.contacts_img_10,
            R.drawable.contacts_img_11,
            R.drawable.contacts_img_12,
            R.drawable.contacts_img_13,
            R.drawable.contacts_img_14,
            R.drawable.contacts_img_15,
            R.drawable.contacts_img_16,
            R.drawable.contacts_img_17,
            R.drawable.contacts_img_18,
            R.drawable.contacts_img_19,
            R.drawable.contacts_img_20,
            R.drawable.contacts_img_21,
            R.drawable.contacts_img_22,
            R.drawable.contacts_img_23,
            R.drawable.contacts_img_24,
            R.drawable.contacts_img_25,
            R.drawable.contacts_img_26,
            R.drawable.contacts_img_27,
            R.drawable.contacts_img_28,
            R.drawable.contacts_img_29,
            R.drawable.contacts_img_30
    )

    val clipartNames = arrayOf(
            R.string.clipart_01,
            R.string.clipart_02,
            R.string.clipart_03,
            R.string.clipart_04,
            R.string.clipart_05,
            R.string.clipart_06,
            R.string.clipart_07,
            R.string.clipart_08,
            R.string.clipart_09,
            R.string.clipart_10,
            R.string.clipart_11,
            R.string.clipart_12,
            R.string.clipart_13,
            R.string.clipart_14,
            R.string.clipart_15,
            R.string.clipart_16,
            R.string.clipart_17,
            R.string.clipart_18,
            R.string.clipart_19,
            R.string.clipart_20,
            R.string.clipart_21,
            R.string.clipart_22,
            R.string.clipart_23,
            R.string.clipart_24,
            R.string.clipart_25,
            R.string.clipart_26,
            R.string.clipart_27,
            R.string.clipart_28,
            R.string.clipart_29,
            R.string.clipart_30
    )

    /** The contact pictures, under the name the contact save task reads. */
    val contacts_images
        get() = contactImages

    val playerCovers = arrayOf(
            R.drawable.player_cover_default_banana,
            R.drawable.player_cover_default_box,
            R.drawable.player_cover_default_clothing,
            R.drawable.player_cover_default_football,
            R.drawable.player_cover_default_orange,
            R.drawable.player_cover_default_pineapple,
            R.drawable.player_cover_default_ship,
            R.drawable.player_cover_default_suitcase
    )

    private const val MAX_COUNT = 9999
    /**
     * Counts up to 9999 are shown as digits in the default locale, so digit glyphs follow that
     * locale. Larger counts show the media_count_exceeded text filled with 9999; for example,
     * 12000 and 10000 read the same. Negative counts take the digit branch.
     */
    fun formatCount(count: Int, context: Context): String {
        return if (count <= MAX_COUNT) {
            String.format(Locale.getDefault(), "%d", count)
        } else {
            context.getString(R.string.media_count_exceeded, MAX_COUNT)
        }
    }

}
