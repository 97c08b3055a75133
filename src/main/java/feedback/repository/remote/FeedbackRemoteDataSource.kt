package feedback.repository.remote

import app.core.network.util.callApi
import app.network.api.client.RetrofitClient
import com.app.common.model.FeedbackBean
import com.app.common.model.result.ApiResult
import java.io.IOException

class FeedbackRemoteDataSource {

    suspend fun feedback(feedbackBean: FeedbackBean): ApiResult<String> = callApi {
        requestFeedback(feedbackBean)
    }

    /**
     * Sends the feedback to the remote server.
     *
     * @param feedbackBean Feedback to send
     * @return Success with the response data, or Error when the response code is not 200
     */
    suspend fun requestFeedback(feedbackBean: FeedbackBean):ApiResult<String>  {
        // Create an interface instance
        val feedbackService = RetrofitClient(1).getService()
        // Get the response data
        val response = feedbackService.feedback(feedbackBean)
        // Only code 200 counts as success; any other code, including other 2xx values, becomes an
        // Error.
        if (response.code == 200) {
            return ApiResult.Success(response.data)
        }else{
            // The server message is appended straight after the fixed text, with no separator.
            return ApiResult.Error(IOException("Failed to get feedback${response.message}"))
        }

    }


}
