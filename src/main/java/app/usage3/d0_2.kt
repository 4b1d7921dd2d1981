package app.usage3

/**
 * The screen-time limits store: e_2 is the screen_time DAO over the parental-control database.
 */
class d0_2(@JvmField val kind: Int) {
    @JvmField
    val e_2: Any? = z_2(DatabaseProvider.getDatabase(com.bumptech.glide.d.E().f))
}
