/*
 * Wraps a Retrofit client for LtaApi; the base URL comes from the lta.url system property, else
 * Constants.LTA_BASE_URL.
 */
package com.dornemex.trafficsg

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class Api {
    private val api: LtaApi = Retrofit.Builder()
            .baseUrl(System.getProperty("lta.url", Constants.LTA_BASE_URL))
            .addConverterFactory(MoshiConverterFactory.create())
            .build().create(LtaApi::class.java)

    fun getFromLtaServer(): Call<LtaResponse> = api.getAll()
}
