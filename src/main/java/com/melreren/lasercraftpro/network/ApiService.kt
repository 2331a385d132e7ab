/*
 * Describes the backend endpoints for Retrofit: every create posts to one records path and every
 * list reads from it, filtered by app id, table and user. Methods suspend and return the raw
 * Response, so callers read the HTTP code and body themselves.
 */
package com.melreren.lasercraftpro.network

import com.melreren.lasercraftpro.model.CreateMaterialProfileRequest
import com.melreren.lasercraftpro.model.CreateProjectRequest
import com.melreren.lasercraftpro.model.CreateUserRequest
import com.melreren.lasercraftpro.model.DesignPromptResponse
import com.melreren.lasercraftpro.model.MaterialProfile
import com.melreren.lasercraftpro.model.Project
import com.melreren.lasercraftpro.model.User
import com.melreren.lasercraftpro.model.WoodDetectionResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * The backend's records (stored per app id and table) and its AI services.
 */
interface ApiService {

    /**
     * The three creates share this path with no query or path parameter, so the table and app id
     * must travel inside the request body.
     */
    @POST("records")
    suspend fun createUser(@Body request: CreateUserRequest): Response<User>

    /** A project sent with the id of a stored one replaces it. */
    @POST("records")
    suspend fun createProject(@Body request: CreateProjectRequest): Response<Project>

    /**
     * Sends table_name from the parameter named collection, plus app_id and user_id, as URL query
     * values.
     */
    @GET("records")
    suspend fun getProjects(
        @Query("app_id") appId: String,
        @Query("table_name") collection: String,
        @Query("user_id") userId: String
    ): Response<List<Project>>

    @POST("records")
    suspend fun createMaterialProfile(@Body request: CreateMaterialProfileRequest): Response<MaterialProfile>

    @GET("records")
    suspend fun getMaterialProfiles(
        @Query("app_id") appId: String,
        @Query("table_name") collection: String,
        @Query("user_id") userId: String
    ): Response<List<MaterialProfile>>

    /**
     * Sent as multipart form data: app_id as a plain part and the image as a file part.
     */
    @Multipart
    @POST("ai/wood-detection")
    suspend fun detectWood(
        @Part("app_id") appId: RequestBody,
        @Part image: MultipartBody.Part
    ): Response<WoodDetectionResponse>

    /**
     * The free-text query goes in the URL as a query parameter, which Retrofit encodes.
     */
    @GET("ai/design-prompt")
    suspend fun generateDesignPrompt(
        @Query("app_id") appId: String,
        @Query("query") query: String
    ): Response<DesignPromptResponse>
}
