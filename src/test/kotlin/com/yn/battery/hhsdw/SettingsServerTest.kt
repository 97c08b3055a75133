/*
 * Runs the settings jobs that make network calls against a StubServer started from a config file.
 * serve writes the config to a temp file under target, starts the server on a port the system
 * picks, and points the server.url system property at it. It must run before the click that
 * triggers a call. Replies arrive on other threads in real time, so awaitMain polls the main
 * looper instead of using advance. stopServer stops any server left after each test; stopping one
 * mid-test is how connection failures are produced.
 */
package com.yn.battery.hhsdw

import android.os.Looper
import android.webkit.WebView
import android.widget.EditText
import app.web.ui.page.agreement.WebPageActivity
import com.app.common.model.FeedbackBean
import com.app.common.model.result.ApiResult
import com.main.app.ui.settings.FeedbackActivity
import feedback.repository.remote.FeedbackRemoteDataSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File

/** The settings jobs that talk to the server, against the stand-in server on a free port. */
class SettingsServerTest : AppTest() {
    private var server: StubServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    /**
     * Stops any earlier server first; port 0 lets the system choose a free port.
     */
    private fun serve(config: String = File("stubs/stubserver/config.json").readText()) {
        server?.stop()
        val file = File.createTempFile("config", ".json", File("target")).apply { writeText(config); deleteOnExit() }
        server = StubServer.start(0, file.path)
        System.setProperty("server.url", "http://127.0.0.1:${server!!.port()}/")
    }

    /**
     * Gson quotes configValue, so the nested version JSON arrives as a string field; status
     * defaults to 1.
     */
    private fun version(configValue: String, status: Int = 1) =
        """{"config":{"version_message_info":{"configValue":${com.google.gson.Gson().toJson(configValue)},"status":$status}},"agreements":{}}"""

    /** Waits in real time for the server's reply to reach the main looper. */
    private fun awaitMain(done: () -> Boolean) {
        // Gives up after 10 s without failing, leaving the next assertion to report it.
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun openSettings() {
        launch()
        click(R.id.ll_two)
    }

    private fun checkUpdateToast(): String? {
        // The reset keeps a toast from an earlier check from being read again; null comes back
        // when the reply opened a dialog instead.
        ShadowToast.reset()
        click(R.id.rl_update1)
        awaitMain { ShadowToast.getTextOfLatestToast() != null || dialog() != null }
        return ShadowToast.getTextOfLatestToast()?.toString()
    }

    @Test
    fun checkForUpdateOffersANewerVersion() {
        serve()
        openSettings()
        checkUpdateToast()
        val dialog = dialog()!!
        assertTrue(dialog.findViewById<android.widget.TextView>(android.R.id.message).text.contains("优化省电效果"))
        dialog.findViewById<android.view.View>(android.R.id.button1).performClick()
        // The positive button starts an activity whose data is the download URL from the config.
        assertEquals("https://example.com/hhsdw.apk", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun everyOtherUpdateAnswerSaysUpToDate() {
        openSettings()
        val newer = """{"versionId":"9.9.9","versionBody":"b","downloadUrl":"u","mustUpdate":false}"""
        val answers = listOf(
            """{"config":{},"agreements":{}}""", // non-200 code
            version(""), // empty config
            version(newer, status = 0),
            version("""{"versionId":"1.0.0","versionBody":"b","downloadUrl":"u","mustUpdate":false}""") // not newer
        )
        for (answer in answers) {
            serve(answer)
            // The answer is passed as the assertion message, so a failure names the reply that
            // caused it.
            assertEquals(answer, "您已是最新版本", checkUpdateToast())
        }
        // With no server listening, the check fails and shows its failure toast.
        server!!.stop()
        assertEquals("检查更新失败", checkUpdateToast())
    }

    @Test
    fun agreementRowsOpenTheServersPagesUnderTheirTitles() {
        serve()
        openSettings()
        val rows = mapOf(R.id.rl_invite1 to "用户协议", R.id.rl_ys to "隐私协议", R.id.rl_sdk to "第三方SDK列表", R.id.rl_detailed to "收集个人信息明示清单")
        for ((row, title) in rows) {
            click(row)
            assertTop<WebPageActivity>()
            assertEquals(title, text(R.id.tv_title))
            val url = shadowOf(top.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
            // Fetches the loaded URL over HTTP and expects the server's page to contain the same
            // title.
            assertTrue(java.net.URL(url).readText().contains(title))
            top.onBackPressed()
            advance(100)
        }
    }

    @Test
    fun feedbackReachesTheServerAndEmptyIsRefused() {
        serve()
        openSettings()
        click(R.id.rl_yjfk)
        assertTop<FeedbackActivity>()
        // An empty submit is refused locally with a toast, before any request.
        click(R.id.tv_submit)
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        top.findViewById<EditText>(R.id.et_content).setText("省电效果很好")
        click(R.id.tv_submit)
        awaitMain { ShadowToast.getTextOfLatestToast() == "提交成功" }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        // The server must have recorded exactly the one submitted text.
        assertEquals(listOf("省电效果很好"), server!!.feedbacks())
    }

    @Test
    fun feedbackRefusedOrUnansweredBecomesAnError() {
        serve()
        val refused = runBlocking { FeedbackRemoteDataSource().feedback(FeedbackBean("", "")) }
        // The message is the prefix and the server's reason joined with no space between them.
        assertEquals("Failed to get feedbackcontent is empty", (refused as ApiResult.Error).exception.message)
        openSettings()
        click(R.id.rl_yjfk)
        // Leading spaces plus x pass the empty check, so the request is made and fails against the
        // stopped server; the toast carries the connection error and the screen stays open.
        top.findViewById<EditText>(R.id.et_content).setText("   x")
        server!!.stop()
        click(R.id.tv_submit)
        awaitMain { ShadowToast.shownToastCount() > 0 }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Failed to connect"))
        assertTop<FeedbackActivity>()
    }
}
