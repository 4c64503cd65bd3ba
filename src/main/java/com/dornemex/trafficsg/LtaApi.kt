/*
 * Retrofit call that fetches the whole LTA traffic-images answer in one GET.
 */
package com.dornemex.trafficsg

import retrofit2.Call
import retrofit2.http.GET

interface LtaApi {
    @GET(Constants.LTA_METHOD)
    fun getAll(): Call<LtaResponse>
}
