/*
 * Shows a three-step screen power-saving guide whose items an AppHighlightTimer checks off one by
 * one, reading the public apps, adapter, tickInterval and ifFromGuidePage members. initData fills
 * the list and starts the timer; initView stores a preference flag, reads the intent extra and
 * schedules a delayed loadFull call.
 */
package com.calvetec.saver.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.helper.finshJudge
import app.ui.helper.loadFull
import app.core.util.common.ClickBinder
import app.base.common.util.SpUtils
import app.util.StatusBarHelper
import com.calvetec.saver.ui.base.BaseActivity
import com.galtarel.jvnveaa.model.ScanItem
import com.selrilor.mvnsghes.adapter.CompletionItemAdapter
import com.yn.battery.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BrightnessGuideActivity : BaseActivity() {
    private var timer: CountDownTimer? = null
    var ifFromGuidePage = false
        private set
    val adapter: CompletionItemAdapter = CompletionItemAdapter(this)
    val apps: MutableList<ScanItem> = ArrayList()
    /**
     * Milliseconds per item; the timer uses it as its tick period and as the divisor mapping
     * remaining time to an item index.
     */
    val tickInterval = 600L

    override fun onBackPressed() {
        finshJudge()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks and the finish callback, which would otherwise update this list and
        // start the next screen.
        timer?.cancel()
    }

    fun startTimer() {
        // One tick per item plus one extra interval before finishing
        this.timer = AppHighlightTimer(this, (apps.size + 1) * this.tickInterval, this.tickInterval)
        timer?.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_appcleainguide
    }

    override fun initData() {
        StatusBarHelper.setPaddingTop(this, findViewById<RelativeLayout>(R.id.rl_top))
        val appList = findViewById<RecyclerView>(R.id.app_list)
        appList.layoutManager = LinearLayoutManager(this)
        appList.adapter = this.adapter
        // Disables change animations so each notifyItemChanged from the timer redraws the row at
        // once.
        appList.itemAnimator = null
        apps.add(ScanItem("1、屏幕调节背光", false))
        apps.add(ScanItem("2、色彩智能匹配", false))
        apps.add(ScanItem("3、深度屏幕待机", false))
        this.adapter.setNewData(this.apps)
        startTimer()
    }

    override fun initView(bundle: Bundle?) {
        SpUtils.put("isFirst", true)
        // False when the extra is absent; forwarded to BatteryResultActivity when the timer
        // finishes.
        ifFromGuidePage = getIntent().getBooleanExtra("ifFromGuidePage", false)
        findViewById<TextView>(R.id.tv_title).text = "屏幕省电"
        ClickBinder.bindClick(findViewById<ImageView>(R.id.iv_back), object : ClickBinder.OnClickCallback {
            override fun onClick() {
                onBackPressed()
            }
        })
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            (this@BrightnessGuideActivity).loadFull({
            })
        }
    }
}
