/*
 * Mutable data holder of six nullable strings, all null by default, filled by the XML adapter.
 */
package com.sec.android.app.torverel.api.model

data class CurrencyInfo(

    var currencyUnit: String? = null,

    var currencyUnitPrecedes: String? = null,

    var currencyUnitDivision: String? = null,
    var digitGroupingSymbol:String? = null,
    var currencyUnitHasPenny: String? = null,
    var decimalSymbol: String? = null,
)
