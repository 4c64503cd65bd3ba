/*
 * Wraps a Retrofit client built at construction with Moshi JSON conversion and forwards connect
 * requests to it, returning a Call that has not yet been executed.
 */
package com.dornemex.core.services

import com.dornemex.core.AppNetwork
import com.dornemex.core.ConnectRequest
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class ApiServices {
    private val api : IApiServices
    init {
        // The appnetwork.url system property overrides the host; otherwise the live-server flag in
        // the configuration chooses between the live and dev hosts.
        val baseUrl : String = System.getProperty("appnetwork.url") ?:
            if (AppNetwork.getInstance(null).config.usingLiveServer) "https://api.backend.example"
                else "http://dev-api.backend.example"
        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(MoshiConverterFactory.create())
                .build()
        api = retrofit.create(IApiServices::class.java)
    }

    fun connect(body: ConnectRequest) : Call<ConnectResponse> {
        return this.api.connect(body)
    }
}
