/*
 * Wraps the Retrofit API service for users, projects, material profiles, wood detection from a
 * photo and design prompts, and turns every call into an ApiResult. Each public suspend method
 * logs, builds its request or query with a fixed app id string and a table or collection name, and
 * passes the call to safeApiCall. safeApiCall turns responses and thrown exceptions into Success
 * or Error, so callers never see an exception from these methods. The only state held is the
 * shared API service and the log tag.
 */
package com.melreren.lasercraftpro.repository

import android.util.Log
import com.google.gson.JsonSyntaxException
import com.melreren.lasercraftpro.model.CreateMaterialProfileRequest
import com.melreren.lasercraftpro.model.CreateProjectRequest
import com.melreren.lasercraftpro.model.CreateUserRequest
import com.melreren.lasercraftpro.model.DesignPromptResponse
import com.melreren.lasercraftpro.model.MaterialProfile
import com.melreren.lasercraftpro.model.MaterialProfileData
import com.melreren.lasercraftpro.model.Project
import com.melreren.lasercraftpro.model.ProjectData
import com.melreren.lasercraftpro.model.User
import com.melreren.lasercraftpro.model.UserData
import com.melreren.lasercraftpro.model.WoodDetectionResponse
import com.melreren.lasercraftpro.network.ApiResult
import com.melreren.lasercraftpro.network.ApiService
import com.melreren.lasercraftpro.network.RetrofitClient
import java.io.File
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import retrofit2.Response

class Repository {

    /**
     * Every Repository instance uses the apiService held by RetrofitClient, not a service of its
     * own.
     */
    private val apiService: ApiService = RetrofitClient.apiService
    private val TAG = Repository::class.java.simpleName

    /**
     * Generic method to handle API calls with error handling
     */
    private suspend fun <T> safeApiCall(apiCall: suspend () -> Response<T>): ApiResult<T> {
        return try {
            val response = apiCall()

            // Success needs both a 2xx status and a non-null body; a 204 with no body falls to the
            // else branch below as "Error: <message>" with code 204.
            if (response.isSuccessful && response.body() != null) {
                ApiResult.Success(response.body()!!)
            } else {
                // For example, 503 matches the 500 and up range and gives "Server error..." with
                // code 503, while 400 or 409 fall to the generic message carrying the server's
                // status text.
                when (response.code()) {
                    401 -> ApiResult.Error("Session expired. Please login again", 401)
                    403 -> ApiResult.Error("Access denied", 403)
                    404 -> ApiResult.Error("Resource not found", 404)
                    in 500..Int.MAX_VALUE -> ApiResult.Error("Server error. Please try again later", response.code())
                    else -> ApiResult.Error("Error: ${response.message()}", response.code())
                }
            }
        } catch (e: IOException) {
            // Connection failures and timeouts are IOExceptions and end here with no status code;
            // a failure reading the image file in detectWood is also an IOException and gets the
            // same message.
            Log.e(TAG, "Network error", e)
            ApiResult.Error("No internet connection")
        } catch (e: HttpException) {
            // Carries the HTTP status of the exception into the Error, unlike the other catch
            // branches.
            Log.e(TAG, "HTTP error", e)
            ApiResult.Error("Network error: ${e.message()}", e.code())
        } catch (e: JsonSyntaxException) {
            // Gson body conversion failures thrown during the call land here; anything not caught
            // above falls through to the final Exception branch.
            Log.e(TAG, "JSON parsing error", e)
            ApiResult.Error("Invalid response format")
        } catch (e: Exception) {
            Log.e(TAG, "Unexpected error", e)
            ApiResult.Error("Unexpected error: ${e.localizedMessage}")
        }
    }

    /**
     * Create anonymous user
     */
    suspend fun createAnonymousUser(): ApiResult<User> {
        Log.d(TAG, "Creating anonymous user")
        // The new user record only carries the provider "anonymous"; nothing from the caller is
        // sent.
        val request = CreateUserRequest(
            appId = "YOUR_APP_ID",
            tableName = "users",
            data = UserData(provider = "anonymous")
        )
        return safeApiCall { apiService.createUser(request) }
    }

    /**
     * Create project
     */
    suspend fun createProject(userId: String, projectData: ProjectData): ApiResult<Project> {
        Log.d(TAG, "Creating project for user: $userId")
        // copy replaces any userId already in projectData, so the record is always tied to the
        // given user.
        val updatedData = projectData.copy(userId = userId)
        val request = CreateProjectRequest(
            appId = "YOUR_APP_ID",
            tableName = "projects",
            data = updatedData
        )
        return safeApiCall { apiService.createProject(request) }
    }

    /**
     * Update project (recreate with new data)
     */
    suspend fun updateProject(userId: String, projectData: ProjectData): ApiResult<Project> {
        Log.d(TAG, "Updating project: ${projectData.id}")
        val updatedData = projectData.copy(userId = userId)
        // Sends the same create request to the same createProject endpoint as createProject, with
        // projectData's id included in the data; only the log line differs.
        val request = CreateProjectRequest(
            appId = "YOUR_APP_ID",
            tableName = "projects",
            data = updatedData
        )
        return safeApiCall { apiService.createProject(request) }
    }

    /**
     * Get user projects
     */
    suspend fun getProjects(userId: String): ApiResult<List<Project>> {
        Log.d(TAG, "Fetching projects for user: $userId")
        // Lists the projects collection filtered by userId, and returns the whole list in a single
        // Success.
        return safeApiCall {
            apiService.getProjects(
                appId = "YOUR_APP_ID",
                collection = "projects",
                userId = userId
            )
        }
    }

    /**
     * Create material profile
     */
    suspend fun createMaterialProfile(
        userId: String,
        profileData: MaterialProfileData
    ): ApiResult<MaterialProfile> {
        Log.d(TAG, "Creating material profile for user: $userId")
        // As with projects, the passed userId overrides any userId set in profileData.
        val updatedData = profileData.copy(userId = userId)
        val request = CreateMaterialProfileRequest(
            appId = "YOUR_APP_ID",
            tableName = "material_profiles",
            data = updatedData
        )
        return safeApiCall { apiService.createMaterialProfile(request) }
    }

    /**
     * Get material profiles
     */
    suspend fun getMaterialProfiles(userId: String): ApiResult<List<MaterialProfile>> {
        Log.d(TAG, "Fetching material profiles for user: $userId")
        return safeApiCall {
            apiService.getMaterialProfiles(
                appId = "YOUR_APP_ID",
                collection = "material_profiles",
                userId = userId
            )
        }
    }

    /**
     * Detect wood from image
     */
    suspend fun detectWood(imageFile: File): ApiResult<WoodDetectionResponse> {
        Log.d(TAG, "Detecting wood from image: ${imageFile.name}")

        val appIdBody = "YOUR_APP_ID".toRequestBody("text/plain".toMediaTypeOrNull())
        val requestFile = imageFile.asRequestBody("image/*".toMediaTypeOrNull())
        val imagePart = MultipartBody.Part.createFormData("image", imageFile.name, requestFile)

        return safeApiCall {
            apiService.detectWood(appIdBody, imagePart)
        }
    }

    /**
     * Generate design prompt
     */
    suspend fun generateDesignPrompt(query: String): ApiResult<DesignPromptResponse> {
        Log.d(TAG, "Generating design prompt for query: $query")
        return safeApiCall {
            apiService.generateDesignPrompt(
                appId = "YOUR_APP_ID",
                query = query
            )
        }
    }
}
