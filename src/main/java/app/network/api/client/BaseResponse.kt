package app.network.api.client

/**
 * The server's reply envelope; code 200 means success.
 */
data class BaseResponse<T>(val code: Int, val message: String?, val data: T)
