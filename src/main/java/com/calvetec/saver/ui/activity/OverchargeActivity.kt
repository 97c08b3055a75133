/*
 * Runs a timed checklist screen: four ScanItem rows are added to the list, then a CountDownTimer
 * marks one row complete on each 500 ms tick, refreshes that row and scrolls to it. When the
 * countdown ends, the screen opens BatteryResultActivity and finishes itself. The timer changes
 * entries of items in place and tells the adapter which position changed. The guide-page flag read
 * from the launching intent is passed on to the result screen.
 */
package com.calvetec.saver.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.helper.click
import app.ui.helper.finshJudge
import app.ui.helper.loadFull
import app.base.common.util.SpUtils
import app.util.StatusBarHelper
import com.selrilor.mvnsghes.adapter.CompletionItemAdapter
import com.calvetec.saver.ui.base.BaseActivity
import com.galtarel.jvnveaa.model.ScanItem
import com.yn.battery.hhsdw.R
import kotlinx.android.synthetic.main.activity_power_save.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class OverchargeActivity:BaseActivity()
{
    private val adapter = CompletionItemAdapter(this)
    private var countDownTimer:CountDownTimer?=null
    val items: MutableList<ScanItem> = ArrayList()
    val perTime:Long = 500

    override fun onBackPressed() {
        finshJudge()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further onTick and onFinish callbacks, which would otherwise touch views and start
        // the next activity after this one is destroyed.
        countDownTimer?.cancel()
    }

    var fromGuidePage = false
    fun startTimer(){
        // Adds one extra interval beyond the item count, so with four items the countdown lasts
        // 500 × 5 = 2,500 ms.
        countDownTimer = object :CountDownTimer(perTime*(items.size+1),perTime){
            override fun onFinish() {
                loadFull {
                    startActivity<BatteryResultActivity>("from_statu" to 2,"ifFromGuidePage" to fromGuidePage)
                    finish()
                }
            }

            // Each elapsed interval marks the next item as complete
            override fun onTick(millisUntilFinished: Long) {
                // Turns the remaining time into an index that counts up from the first row: with
                // four items and 1,999 ms left, 1999 / 500 = 3, so pos = 4 − 3 − 1 = 0; at 499 ms
                // left the quotient is 0 and pos is 3. The size check skips ticks whose quotient
                // is at least the item count, which would give a negative position.
                if(items.size>(millisUntilFinished/perTime).toInt()) {
                    val pos = items.size - (millisUntilFinished / perTime).toInt() - 1
                    if (pos < items.size) {
                        items[pos].isComplete = true
                        adapter.notifyItemChanged(pos)
                        app_list.smoothScrollToPosition(pos)
                    }
                }
            }
        }

        countDownTimer?.start()
    }

    override fun initData() {
        val topBar: RelativeLayout = findViewById(R.id.rl_top)
        StatusBarHelper.setPaddingTop(this, topBar)
        app_list.layoutManager = LinearLayoutManager(this@OverchargeActivity)
        app_list.adapter = adapter
        // Without an item animator, notifyItemChanged redraws the row with no change animation.
        app_list.itemAnimator = null
        items.add(
            ScanItem(
                "异常插件屏蔽", false
            )
        )
        items.add(
            ScanItem(
                "游戏内存调节", false
            )
        )

        items.add(
            ScanItem(
                "手机发热检测", false
            )
        )

        items.add(
            ScanItem(
                "电池耗电匹配", false
            )
        )
        adapter.setNewData(items)
        // startTimer sizes the countdown from items.size, so every item must be added before it is
        // called.
        startTimer()
    }

    override fun getLayoutId(): Int= R.layout.activity_power_save


    override fun initView(savedInstanceState: Bundle?) {
        // Read here and forwarded, together with "from_statu" set to 2, when the countdown
        // finishes.
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)

        SpUtils.put("isFirst",true)
        tv_title.text = "过充保护"
        iv_back.click {
            onBackPressed()
        }
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            loadFull {

            }
        }

    }
}
