/*
 * Retrofit interface for analytics: each event map is posted as the request body to the events
 * path, and the raw response body is returned unparsed.
 */
package com.ellenia.direto.base

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

// The analytics server (https://analytics.food-orders.example), built in DeliveryApplication.getTrackServices()
interface TrackServices {

    @POST("events")
    fun trackEvent(@Body event: Map<String, @JvmSuppressWildcards Any?>): Observable<ResponseBody>
}
