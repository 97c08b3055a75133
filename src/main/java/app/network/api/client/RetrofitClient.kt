package app.network.api.client

import com.app.common.model.FeedbackBean
import com.galtarel.jvnveaa.model.ConfigItem
import com.galtarel.jvnveaa.model.ConfigRequest
import com.quameza.app.main.App
import com.yn.battery.hhsdw.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    @POST("config")
    suspend fun getConfig(@Body request: ConfigRequest): BaseResponse<ConfigItem>

    @POST("feedback")
    suspend fun feedback(@Body feedbackBean: FeedbackBean): BaseResponse<String>
}

/**
 * Builds the server's service. The type is accepted as callers pass it; every type uses the same server.
 */
class RetrofitClient(type: Int) {

    fun getService(): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    companion object {
        /** The server address: system property server.url, else the string resource server_url. Ends with "/". */
        fun baseUrl(): String = System.getProperty("server.url") ?: App.context.getString(R.string.server_url)
    }
}
