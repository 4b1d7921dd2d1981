/*
 * Holds four optional text fields, null by default and mutable for parsing.
 */
package com.sec.android.app.torverel.api.model

data class CurationInfo (var title:String? = null,
                         var description:String? = null,
                         var imgURL:String? = null,
                         var contentSetID:String? = null)
