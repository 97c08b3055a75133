/*
 * Lists the apps from getAppList and marks them selected one by one, every 300 ms, with a
 * CountDownTimer, scrolling to each marked row. When the timer ends, loadFull's callback opens
 * BatteryResultActivity with from_statu 7 and the guide flag, then finishes this screen. initData
 * must fill appList before startCountDown, because the list size sets the timer length. onDestroy
 * cancels the timer.
 */
package com.calvetec.saver.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.StatusBarHelper
import app.base.common.util.SpUtils
import app.ui.helper.getAppList
import app.ui.helper.loadFull
import org.jetbrains.anko.startActivity
import com.selrilor.mvnsghes.adapter.SelectableItemAdapter
import com.calvetec.saver.ui.base.BaseActivity
import com.galtarel.jvnveaa.model.AppInfo
import com.umeng.analytics.MobclickAgent
import com.yn.battery.hhsdw.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PowerManageActivity : BaseActivity() {

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * The adapter and appList hold the same items, so setting isSelect and calling
     * notifyItemChanged updates the row.
     */
    private var adapter = SelectableItemAdapter(this)
    var appList: MutableList<AppInfo> = ArrayList()
    val intervalMillis: Long = 300
    var countDownTimer: CountDownTimer? = null

    var fromGuidePage = false
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.run { cancel() }
    }

    // Marks one app per tick, then opens the result screen
    private fun startCountDown() {
        // The timer lasts one interval longer than the list, e.g. 3 apps give 1200 ms with ticks
        // every 300 ms.
        countDownTimer = object : CountDownTimer(((appList.size + 1) * intervalMillis), intervalMillis) {
            override fun onFinish() {
                loadFull {
                    startActivity<BatteryResultActivity>(
                        "from_statu" to 7,
                        "ifFromGuidePage" to fromGuidePage
                    )
                    finish()
                }

            }

            override fun onTick(millisUntilFinished: Long) {
                // The quotient is the number of whole intervals left, and the check keeps index
                // non-negative; e.g. with 3 apps and about 599 ms left, the quotient is 1 and
                // index is 3 - 1 - 1 = 1.
                if (appList.size > (millisUntilFinished / intervalMillis).toInt()) {
                    val index = appList.size - (millisUntilFinished / intervalMillis).toInt() - 1
                    if (index < appList.size) {
                        appList[index].isSelect = true
                        adapter.notifyItemChanged(index)
                        findViewById<RecyclerView>(R.id.app_list).smoothScrollToPosition(index)
                    }
                }
            }
        }
        countDownTimer?.start()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_power
    }

    override fun initData() {
        // Stores both preference flags as true each time this screen opens.
        SpUtils.put("isFirst", true)
        SpUtils.put("isGuide", true)
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        if (fromGuidePage) {
            MobclickAgent.onEvent(this, "bdcs_course")

        }

        StatusBarHelper.setPaddingTop(this, findViewById<RelativeLayout>(R.id.rl_top));

        findViewById<RecyclerView>(R.id.app_list).apply {
            layoutManager = LinearLayoutManager(this@PowerManageActivity)
            adapter = this@PowerManageActivity.adapter
            // With no item animator, each notifyItemChanged redraws the row without a change
            // animation.
            itemAnimator = null
        }

        appList = getAppList()
        adapter.setNewData(appList)
        // After one second on the main thread, this calls loadFull with an empty callback,
        // separate from the countdown.
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            loadFull {
            }
        }
        startCountDown()


    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "省电管理"
    }


}
