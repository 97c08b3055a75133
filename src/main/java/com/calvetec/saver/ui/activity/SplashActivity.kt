/*
 * Plays a timed scan of three rows. A countdown marks one row complete each interval, and at the
 * end it runs loadFull, whose block opens BatteryResultActivity with from_statu 11 and the
 * guide-page flag, then finishes. The timer starts in initData and is cancelled in onDestroy, so
 * no tick or finish runs after the screen is gone.
 */
package com.calvetec.saver.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.util.common.ClickBinder
import app.ui.helper.finshJudge
import app.ui.helper.loadFull
import app.util.StatusBarHelper
import com.calvetec.saver.ui.base.BaseActivity
import com.galtarel.jvnveaa.model.ScanItem
import com.selrilor.mvnsghes.adapter.CompletionItemAdapter
import com.yn.battery.hhsdw.R
import org.jetbrains.anko.startActivity

/**
 * The video power-saving scan: ticks off each item, then opens the result with type 11.
 */
class SplashActivity : BaseActivity() {
    /**
     * Stays null until initData, so the cancel in onDestroy is a no-op if initData never ran.
     */
    private var timer: CountDownTimer? = null
    /**
     * Read once from the intent and passed on unchanged to the result screen.
     */
    var fromGuidePage = false
    val adapter = CompletionItemAdapter(this)
    /**
     * Rows are changed through this list, and the adapter is then told which index changed.
     */
    val items: MutableList<ScanItem> = ArrayList()
    /**
     * Milliseconds between ticks, and also the length of the extra step before onFinish.
     */
    val interval = 500L

    override fun getLayoutId(): Int = R.layout.activity_appcleainguide

    /**
     * Back, from the system or from the title bar's icon, goes through finshJudge rather than
     * closing the screen directly.
     */
    override fun onBackPressed() {
        finshJudge()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any further ticks and onFinish, so the result screen cannot open after
        // this screen is destroyed.
        timer?.cancel()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingTop(this, findViewById<RelativeLayout>(R.id.rl_top))
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        findViewById<TextView>(R.id.tv_title).text = "视频耗电优化"
        ClickBinder.bindClick(findViewById<ImageView>(R.id.iv_back), object : ClickBinder.OnClickCallback {
            override fun onClick() {
                onBackPressed()
            }
        })
    }

    override fun initData() {
        val appList = findViewById<RecyclerView>(R.id.app_list)
        appList.layoutManager = LinearLayoutManager(this)
        appList.adapter = adapter
        // With no item animator, each notifyItemChanged redraws the row in place without a
        // crossfade.
        appList.itemAnimator = null
        items.add(ScanItem("视频解码耗电检测", false))
        items.add(ScanItem("播放亮度智能匹配", false))
        items.add(ScanItem("后台缓存耗电优化", false))
        adapter.setNewData(items)
        // One tick per item plus one before the result opens; the first tick marks nothing.
        timer = object : CountDownTimer(interval * (items.size + 1), interval) {
            override fun onTick(millisUntilFinished: Long) {
                // With 3 items and 500 ms, the total is 2000 ms. Ticks arriving just under 2000,
                // 1500, 1000 and 500 ms left divide to 3, 2, 1 and 0, which give indexes -1, 0, 1
                // and 2.
                val index = items.size - (millisUntilFinished / interval).toInt() - 1
                // An index outside the rows, such as the first tick's -1, is skipped, so no tick
                // can reach past the list.
                if (index in items.indices) {
                    items[index].isComplete = true
                    adapter.notifyItemChanged(index)
                }
            }

            override fun onFinish() {
                // The result screen opens, and this one finishes, only inside loadFull's block.
                loadFull {
                    startActivity<BatteryResultActivity>("from_statu" to 11, "ifFromGuidePage" to fromGuidePage)
                    finish()
                }
            }
        }.start()
    }
}
