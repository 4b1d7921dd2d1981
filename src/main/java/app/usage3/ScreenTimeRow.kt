package app.usage3

/**
 * A row of screen_time: its id, the child, the repeat type (0 every day, 1 per weekday), the
 * everyday limit and the limits from Monday to Sunday, in minutes.
 */
class ScreenTimeRow {
    @JvmField var id: Int = 0
    @JvmField var kidId: Int = 0
    @JvmField var screenTimeType: Int = 0
    @JvmField var everydayLimit: Int = 0
    @JvmField var mondayLimit: Int = 0
    @JvmField var tuesdayLimit: Int = 0
    @JvmField var wednesdayLimit: Int = 0
    @JvmField var thursdayLimit: Int = 0
    @JvmField var fridayLimit: Int = 0
    @JvmField var saturdayLimit: Int = 0
    @JvmField var sundayLimit: Int = 0
}
