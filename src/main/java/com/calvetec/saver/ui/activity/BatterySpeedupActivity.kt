/*
 * Runs a timed scan screen: a counter animates from 0 to 100 percent while a ProgressTimer marks
 * four ScanItem rows complete one per step, then moves on to BatteryResultActivity. ProgressTimer
 * reads and updates this activity's public fields while it runs.
 */
package com.calvetec.saver.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.util.common.ClickBinder
import app.base.common.util.SpUtils
import app.util.StatusBarHelper
import app.ui.helper.finshJudge
import app.ui.helper.loadFull
import com.selrilor.mvnsghes.adapter.NumberedItemAdapter
import com.calvetec.saver.ui.base.BaseActivity
import com.galtarel.jvnveaa.model.ScanItem
import com.yn.battery.hhsdw.R
import kotlinx.android.synthetic.main.activity_speed_up.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BatterySpeedupActivity : BaseActivity() {
    val adapter = NumberedItemAdapter(this)
    val items = mutableListOf<ScanItem>()
    /**
     * Milliseconds per step, used for the timer's tick interval and for both the timer and counter
     * durations.
     */
    var stepDelay = 500L
    var timer: CountDownTimer? = null
    var fromGuidePage = false

    override fun onBackPressed() {
       finshJudge()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks and onFinish from touching this activity after it is destroyed.
        timer?.cancel()
    }


    fun startTimer() {
        // Runs one step longer than the item count, so four items at 500 ms give 2500 ms.
        timer = ProgressTimer(this,(items.size + 1) * stepDelay, stepDelay).apply {
            start()
        }
    }


    override fun initData() {
        StatusBarHelper.setPaddingTop(this, rl_top)
        app_list.layoutManager = LinearLayoutManager(this)
        app_list.adapter = adapter
        // With no item animator, notifyItemChanged redraws a row without the default change
        // animation.
        app_list.itemAnimator = null
        items.add(ScanItem("电池插件碎片", isComplete = false))
        items.add(ScanItem("拖慢充电碎片", isComplete = false))
        items.add(ScanItem("电池耗电碎片", isComplete = false))
        items.add(ScanItem("系统异常碎片", isComplete = false))
        adapter.setNewData(items)
        // Runs items.size*stepDelay, which is 2000 ms for four items and so ends before the 2500
        // ms timer.
        tv_speedup.duration = items.size*stepDelay
        tv_speedup.setRange("0","100")
        tv_speedup.postfixString = "%"
        // Called after the list is filled, because the timer's length is taken from items.size.
        startTimer()
    }

    override fun getLayoutId(): Int  = R.layout.activity_speed_up

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.put("isFirst",true)
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage",false)
        tv_title.text = "电池碎片"
        ClickBinder.bindClick(iv_back, object : ClickBinder.OnClickCallback {
            override fun onClick() {
                onBackPressed()
            }
        })
        GlobalScope.launch(Dispatchers.Main) {
            kotlinx.coroutines.delay(1000)
            loadFull {

            }
        }
    }

}
