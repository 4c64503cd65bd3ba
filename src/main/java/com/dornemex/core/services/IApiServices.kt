package com.dornemex.core.services

import com.dornemex.core.ConnectRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IApiServices {
    /**
     * The request body is sent as JSON produced by the Moshi converter.
     */
    @Headers("Content-Type:application/json")
    @POST("/v1/appnetwork/connect")
    fun connect(@Body() body: ConnectRequest): Call<ConnectResponse>
}
