/*
 * Passes a feedback submission to the remote data source and hands its ApiResult back to the
 * caller.
 */
package app.feedback.data.repository

import feedback.repository.remote.FeedbackRemoteDataSource
import com.app.common.model.FeedbackBean
import com.app.common.model.result.ApiResult

class FeedbackRepository(
    val feedbackRemoteDataSource: FeedbackRemoteDataSource) {

    /**
     * Because apply returns its receiver, callers get the data source's Success or Error result
     * unchanged.
     */
    suspend fun feedback(feedbackBean: FeedbackBean): ApiResult<String> =
        feedbackRemoteDataSource.feedback(feedbackBean)
            .apply {
                if (this is ApiResult.Success<String>) {

                }
            }


}
