// Stand-in for a material date picker's internal toggle under its shrunk name (g() switches the
// picker's mode).
package com.google.android.material.datepicker

open class r_2 {
    open fun g() {
    }
}
