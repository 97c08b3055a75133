/*
 * Shows a guide screen whose four labelled checks are marked complete one at a time by a
 * countdown, then opens BatteryResultActivity. initData must run before startTimer, because the
 * timer's length and tick-to-row mapping use the size of the items list. onDestroy cancels the
 * timer so that later ticks do not touch the finished screen.
 */
package com.calvetec.saver.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.helper.finshJudge
import app.ui.helper.loadFull
import app.base.common.util.SpUtils
import app.util.StatusBarHelper
import app.core.util.common.ClickBinder
import com.calvetec.saver.ui.base.BaseActivity
import com.selrilor.mvnsghes.adapter.BackgroundItemAdapter
import com.galtarel.jvnveaa.model.LabelStatus
import com.umeng.analytics.MobclickAgent
import com.yn.battery.hhsdw.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class GuideActivity : BaseActivity() {
    /*
  引导页
   */
    var fromGuidePage = false
        /**
         * Set only from the launching intent in initData, then passed on to the result screen.
         */
        private set

    private val adapter = BackgroundItemAdapter(this)

    var timer: CountDownTimer? = null

    val items: MutableList<LabelStatus> = ArrayList()

    /**
     * Spacing between ticks in milliseconds, which also sets the total countdown length.
     */
    val interval = 500L


    override fun onBackPressed() {
        finshJudge()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_guide
    }
    private val handler = Handler()
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any pending onTick or onFinish calls from running after destroy.
        timer?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
    }

    fun startTimer() {
        // One tick per item, plus one extra interval before finishing
        timer = object : CountDownTimer(interval * (items.size + 1), interval) {
            override fun onFinish() {
                this@GuideActivity.loadFull {
                    // Passes from_statu 9 and the guide flag on to the result screen, and finishes
                    // this screen only inside the loadFull callback.
                    this@GuideActivity.startActivity<BatteryResultActivity>("from_statu" to 9, "ifFromGuidePage" to fromGuidePage)
                    finish()
                }
      }

            override fun onTick(millisUntilFinished: Long) {
                // The whole intervals left are mapped to a row from the top of the list. With 4
                // items, 1,999 ms gives 3, which is index 0, and 499 ms gives index 3. Ticks with
                // four or more intervals left change nothing.
                if (items.size > (millisUntilFinished / interval).toInt()) {
                    val index =
                        items.size - ((millisUntilFinished / interval).toInt()) - 1
                    if (index < items.size) {
                        items[index].isComplete = true
                        adapter.notifyItemChanged(index)
                        findViewById<RecyclerView>(R.id.rc_list).smoothScrollToPosition(index)
                    }
                }
            }
        }
        timer?.start()
    }


    override fun initData() {
        // Both preference flags are written each time this screen sets up its data.
        SpUtils.put("isFirst", true)
        SpUtils.put("isGuide", true)
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        if (fromGuidePage) {
            MobclickAgent.onEvent(this,  "bdcs_dcjc")

        }
        items.add(LabelStatus("异常插件屏蔽",false))
        items.add(LabelStatus("游戏内存调节",false))
        items.add(LabelStatus("手机发热检测",false))
        items.add(LabelStatus("电池耗电匹配",false))
        val rcList = findViewById<RecyclerView>(R.id.rc_list)
        rcList.layoutManager=LinearLayoutManager(this)
        rcList.adapter=adapter
        // With no animator, notifyItemChanged redraws the row without the default change
        // animation.
        rcList.itemAnimator = null
        adapter.setNewData(items)
        ClickBinder.bindClick(findViewById<ImageView>(R.id.im_back), object : ClickBinder.OnClickCallback {
            override fun onClick() {
                onBackPressed()
            }
        })

        // After one second on the main thread, loadFull is called with an empty callback,
        // separately from the call in onFinish.
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            loadFull {
            }
        }
  startTimer()



    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingTop(this, findViewById<RelativeLayout>(R.id.rl_waste))

    }

}
