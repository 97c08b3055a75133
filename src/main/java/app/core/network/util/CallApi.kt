package app.core.network.util

import com.app.common.model.result.ApiResult

/**
 * Runs the call; any exception it throws comes back as ApiResult.Error.
 */
suspend fun <T> callApi(block: suspend () -> ApiResult<T>): ApiResult<T> =
    try {
        block()
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
