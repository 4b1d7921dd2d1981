/*
 * Declares the two Retrofit GET calls of the curation service: one returns the keyword status
 * list, the other one page of curated apps, with every parameter passed through the query map.
 */
package app.curation

import com.sec.android.app.torverel.api.model.CurationResponse
import com.sec.android.app.torverel.api.model.CurationStatusResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface CurationApi {
    @GET("/product/getMdPickContentList.as")
    fun fetchCurations(@QueryMap queryParams: Map<String, String>): Call<CurationResponse>

    @GET("/product/getMdPickAvailableKeywords.as")
    fun fetchKeywordStatus(@QueryMap queryParams: Map<String, String>): Call<CurationStatusResponse>
}
