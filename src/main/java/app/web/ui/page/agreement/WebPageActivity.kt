/*
 * Shows one web page under a title bar, both taken from the starting intent's extras. BaseActivity
 * calls initView before initData, so the bar is ready before the page begins loading.
 */
package app.web.ui.page.agreement

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.StatusBarHelper
import com.calvetec.saver.ui.base.BaseActivity
import com.yn.battery.hhsdw.R

/**
 * Shows one web page (EXTRA_URL) under a title bar (EXTRA_TITLE).
 */
class WebPageActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web_page

    override fun initView(savedInstanceState: Bundle?) {
        // Pushes the top bar's content below the status bar.
        StatusBarHelper.setPaddingTop(this, findViewById<RelativeLayout>(R.id.rl_top))
        // A missing title extra leaves the title empty.
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(EXTRA_TITLE)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val webView = findViewById<WebView>(R.id.web_view)
        // Keeps links inside this screen instead of handing them to a browser.
        webView.webViewClient = WebViewClient()
        // With no URL extra nothing is loaded, and the view stays blank.
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    companion object {
        /**
         * These keys are shared with AgreementHelper, which fills both extras.
         */
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "url"
    }
}
