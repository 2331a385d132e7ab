/*
 * Lets callers branch with an exhaustive when over the three outcomes; Error and Loading use
 * Nothing, so they fit any ApiResult<T>.
 */
package com.melreren.lasercraftpro.network

/**
 * Outcome of a backend call: its data, an error message with the HTTP code when there was one,
 * or Loading while the call runs.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val message: String, val code: Int? = null) : ApiResult<Nothing>()
    object Loading : ApiResult<Nothing>()
}
