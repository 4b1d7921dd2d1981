/*
 * Holds a bar total and its segments; the secondary constructor wraps one value as a single
 * BarElement.
 */
package app.usage.chart

import app.text.KidsUtils

data class BarData(val totalValue: Int, val valueElements: List<BarElement>) {
    constructor(totalValue: Int, value: Int) : this(totalValue, listOf(BarElement(value)))
}
