package app.usage3

/**
 * A row of screen_time: id a, the child b, the repeat type c (0 every day, 1 per weekday), the
 * everyday limit d and the limits from Monday e to Sunday k, in minutes.
 */
class ScreenTimeRow {
    @JvmField var a: Int = 0
    @JvmField var b: Int = 0
    @JvmField var c: Int = 0
    @JvmField var d: Int = 0
    @JvmField var e: Int = 0
    @JvmField var f: Int = 0
    @JvmField var g: Int = 0
    @JvmField var h: Int = 0
    @JvmField var i: Int = 0
    @JvmField var j: Int = 0
    @JvmField var k: Int = 0
}
