/*
 * Walks the user through a timed list of battery optimizations, then opens the result screen. A
 * CountDownTimer marks the five list rows complete from top to bottom. When it finishes, it calls
 * loadFull and, inside that callback, starts BatteryResultActivity and closes this screen.
 * Meanwhile, BatteryViewModel's battery and network LiveData feed an estimate of remaining time
 * derived from the battery percent. The shared state is appList, which the adapter displays and
 * the timer mutates, plus percent and fromGuidePage.
 */
package com.calvetec.saver.ui.activity

import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.common.util.SpUtils
import app.util.StatusBarHelper
import app.core.util.common.ClickBinder
import app.ui.helper.finshJudge
import app.ui.helper.loadFull
import org.jetbrains.anko.startActivity
import com.calvetec.saver.ui.base.BaseActivity
import com.selrilor.mvnsghes.adapter.CompletionItemAdapter
import com.galtarel.jvnveaa.model.ScanItem
import com.state.battery.viewmodel.BatteryViewModel
import com.umeng.analytics.MobclickAgent
import com.yn.battery.hhsdw.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BatteryOptimizeActivity : BaseActivity() {
    /**
     * Read from the launching intent in initView and forwarded unchanged to the result screen in
     * onFinish.
     */
    var fromGuidePage = false
        private set
    private val adapter = CompletionItemAdapter(this)
    val appList = mutableListOf<ScanItem>()
    /**
     * Spacing between timer ticks, which is also how long each row takes to be marked complete.
     */
    var intervalMs = 500L
        private set
    /**
     * Kept so onDestroy can cancel it, which stops ticks and the result navigation after the
     * screen is gone.
     */
    private var timer: CountDownTimer? = null
    /**
     * Set to -1 until the first battery reading arrives; refreshRemainingTime does nothing while
     * it is -1.
     */
    private var percent = -1

    override fun onBackPressed() {
        finshJudge()
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }


    /**
     * Index 0 gives whole hours; any other index gives minutes from the fractional part. For
     * example, 7.5 gives "7" and "30". abs keeps negative input unsigned.
     */
    fun formatTime(time: Float, index: Int): String {
        return if (index == 0) {
            kotlin.math.abs(time.toInt()).toString()
        } else {
            kotlin.math.abs(((time - time.toInt()) * 60).toInt()).toString()
        }
    }


    override fun initData() {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.setPaddingTop(this, rlTop)

        val appListView = findViewById<RecyclerView>(R.id.app_list)
        appListView.layoutManager = LinearLayoutManager(this)
        appListView.adapter = adapter
        // With no animator, notifyItemChanged redraws a ticked row without the default change
        // animation.
        appListView.itemAnimator = null
        appList.add(ScanItem("后台耗电优化", false))
        appList.add(ScanItem("锁屏省电优化", false))
        appList.add(ScanItem("锁屏超时优化", false))
        appList.add(ScanItem("自动耗电优化", false))
        appList.add(ScanItem("应用互唤醒优化", false))
        // The adapter gets the same list, so setting isComplete in onTick plus notifyItemChanged
        // is enough to update a row.
        adapter.setNewData(appList)
        startCountdown()
        val battery = ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        battery.networkState.observe(this, {
            refreshRemainingTime(it.isConnected)
        })

        battery.batteryInfo.observe(this, { info ->
            if (percent != info.percent) {
                percent = info.percent
                refreshRemainingTime(battery.networkState.value?.isConnected == true)
            }
        })

    }

    private fun startCountdown() {
        // Runs for one interval more than there are rows: with five rows and 500 ms, that is 3000
        // ms.
        timer = object :
            CountDownTimer((appList.size + 1) * intervalMs, intervalMs) {
            override fun onFinish() {
                loadFull {
                    // Passes a fixed source code of 8 and the guide-page flag to
                    // BatteryResultActivity.
                    val params = arrayOf(
                        "from_statu" to 8,
                        "ifFromGuidePage" to fromGuidePage
                    )
                    startActivity<BatteryResultActivity>(*params)
                    finish()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // Mark one more item as complete on each tick
                val position = (millisUntilFinished / intervalMs).toInt()
                if (appList.size > position) {
                    if (appList.size - (millisUntilFinished / intervalMs).toInt() - 1 < appList.size) {
                        appList[appList.size - (millisUntilFinished / intervalMs).toInt() - 1].isComplete = true
                        adapter.notifyItemChanged(appList.size - (millisUntilFinished / intervalMs).toInt() - 1)
                        findViewById<RecyclerView>(R.id.app_list).smoothScrollToPosition(appList.size - (millisUntilFinished / intervalMs).toInt() - 1)
                    }
                }

            }
        }
        timer?.start()
    }

    /**
     * 刷新剩余时间
     */
    private fun refreshRemainingTime(isOpening: Boolean) {
        // No estimate is shown until a battery reading has set percent.
        if (percent == -1) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<AppCompatTextView>(R.id.tv_text).text = "预计可用时间"
            // Assumes 10 minutes per percent, so 45% gives 450/60 = 7.5 hours, shown as 7 hours 30
            // minutes.
            findViewById<AppCompatTextView>(R.id.tv_time).text =
                formatTime(percent * 10 / 60f, 0) + "小时" + formatTime(percent * 10 / 60f, 1) + "分钟"
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Stores both flags as true every time this screen is created.
        SpUtils.put("isFirst", true)
        SpUtils.put("isGuide", true)
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        if (fromGuidePage){
            MobclickAgent.onEvent(this, "bdcs_sjjw")
        }
        findViewById<TextView>(R.id.tv_title).text = "电池健康保护"
        // The back icon goes through onBackPressed, so it ends up in finshJudge just like the
        // system back key.
        ClickBinder.bindClick(findViewById<ImageView>(R.id.iv_back), object : ClickBinder.OnClickCallback {
            override fun onClick() {
                onBackPressed()
            }
        })
        // Waits one second on the main thread, then calls loadFull with an empty follow-up block.
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            loadFull {
            }

        }

    }

    override fun getLayoutId(): Int {
        // layout resource of this page
        return R.layout.activity_battery_optimize
    }
}
