package app.web.ui.page.agreement

import android.app.Activity
import android.content.Intent
import app.network.api.client.RetrofitClient

/**
 * Opens the server's agreement page for key in WebPageActivity, under the given title.
 */
object AgreementHelper {
    fun open(activity: Activity, key: String, title: String) {
        activity.startActivity(
            Intent(activity, WebPageActivity::class.java)
                .putExtra(WebPageActivity.EXTRA_TITLE, title)
                .putExtra(WebPageActivity.EXTRA_URL, RetrofitClient.baseUrl() + "agreement/" + key)
        )
    }
}
