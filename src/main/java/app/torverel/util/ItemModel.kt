package app.torverel.util

import android.util.Log
import com.sec.android.app.torverel.R

/**
 * The friends: the characters that greet a child on the content page, the PIN screen and the
 * sleep screens. A profile stores its friend's constant name (the database default is
 * Changeable_Bobby). The first six are offered in the friend chooser; DEFAULT stands in for a
 * profile without a friend; the Changeable_ entries, last, change to the next friend each time
 * the friend is switched, and the chooser's random button picks them.
 */
enum class ItemModel(
    val id: Int,
    private val key: String,
    val imageRes: Int,
    val color: Int,
    private val changeable: Boolean,
) {
    Bobby(1, "bobby", R.drawable.core_friend_bobby, 0xFFF5A623.toInt(), false),
    Coco(2, "coco", R.drawable.core_friend_coco, 0xFF7ED321.toInt(), false),
    Dodo(3, "dodo", R.drawable.core_friend_dodo, 0xFF4A90E2.toInt(), false),
    Lulu(4, "lulu", R.drawable.core_friend_lulu, 0xFFD0021B.toInt(), false),
    Momo(5, "momo", R.drawable.core_friend_momo, 0xFF9013FE.toInt(), false),
    Toto(6, "toto", R.drawable.core_friend_toto, 0xFF50E3C2.toInt(), false),
    DEFAULT(0, "bobby", R.drawable.core_friend_bobby, 0xFFF5A623.toInt(), false),
    Changeable_Bobby(7, "bobby", R.drawable.core_friend_bobby, 0xFFF5A623.toInt(), true),
    Changeable_Coco(8, "coco", R.drawable.core_friend_coco, 0xFF7ED321.toInt(), true),
    Changeable_Dodo(9, "dodo", R.drawable.core_friend_dodo, 0xFF4A90E2.toInt(), true),
    Changeable_Lulu(10, "lulu", R.drawable.core_friend_lulu, 0xFFD0021B.toInt(), true),
    Changeable_Momo(11, "momo", R.drawable.core_friend_momo, 0xFF9013FE.toInt(), true),
    Changeable_Toto(12, "toto", R.drawable.core_friend_toto, 0xFF50E3C2.toInt(), true);

    /** Lottie assets of this friend. */
    val animation: String get() = "${key}_hi.json"
    val walkingAnimation: String get() = "${key}_walking.json"
    val screenTimeAnimation: String get() = walkingAnimation
    val pinAnimation: String get() = "${key}_pin.json"
    val bedtimeAnimation: String get() = "${key}_bedtime.json"
    val bedtimeAnimationName: String get() = "${key}_bedtime_screen.json"
    val sleepAnimationName: String get() = "${key}_sleep_screen.json"
    val greetingAnimation: String get() = animation
    val birthdayAnimation: String get() = "${key}_birthday.json"

    /** The play timer's pictures, one for each of the last three minutes (asset paths). */
    val playtimerImage1: String get() = "${key}_playtimer_1.png"
    val playtimerImage2: String get() = "${key}_playtimer_2.png"
    val playtimerImage3: String get() = "${key}_playtimer_3.png"

    /** Every friend has its sleeping animation on the sleep screen. */
    val isSleepEnabled: Boolean get() = true

    fun getAnimationUri(): String = pinAnimation

    fun isChangeable(): Boolean = changeable

    fun isRandom(): Boolean = changeable

    fun cardColor(): Int = color

    fun themeColor(): Int = color

    fun roundedCornerColor(): Int = color

    companion object {
        /** The friend of the current profile; set whenever the current profile is set. */
        @JvmStatic
        var current: ItemModel = DEFAULT

        /**
         * The friend marked in the friend chooser: the current profile's, which follows a new
         * choice once the profile is saved and set again.
         */
        @JvmStatic
        val selected: ItemModel
            get() = current

        val instance: ItemModel
            @JvmName("instance") get() = current

        @JvmStatic
        fun getInstance(): ItemModel = current

        /** Notes in the log which friend a starting screen shows. */
        @JvmStatic
        fun journal() {
            Log.i("ItemModel", "friend shown : ${current.name}")
        }
    }
}
