/*
 * Builds a new Retrofit client on every read of apiService, taking the base URL from the system
 * property at that moment. A property set before the next read therefore redirects all later
 * calls.
 */
package com.melreren.lasercraftpro.network

import com.melreren.lasercraftpro.util.Constants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * The system property that points the app at another backend, such as the stand-in in
     * stubs/; Constants.BASE_URL when it is unset.
     */
    const val BASE_URL_PROPERTY = "lasercraftpro.baseUrl"

    val apiService: ApiService
        get() = Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: Constants.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
}
