/*
 * Retrofit declaration of the connect endpoint: POSTs the request body as JSON and expects a
 * ConnectResponse back.
 */
package com.dornemex.core.services

import com.dornemex.core.ConnectRequest
import com.dornemex.core.Constants
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IApiServices {
    @Headers("Content-Type:application/json")
    @POST(Constants.API_CONNECT)
    fun connect(@Body() body: ConnectRequest): Call<ConnectResponse>
}
