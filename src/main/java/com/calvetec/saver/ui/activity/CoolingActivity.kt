/*
 * Shows a phone-cooling screen with the current battery temperature, a six-column grid of apps
 * from getAppList whose selection the user can toggle, and a button that counts down for six
 * seconds. Tapping that button or letting the countdown end opens CoolingActivity2, passes along
 * the ifFromGuidePage flag, and closes this screen. The timer is kept in a field so onDestroy can
 * cancel it.
 */
package com.calvetec.saver.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.helper.BatteryStateManager
import app.ui.helper.finshJudge
import app.ui.helper.getAppList
import app.ui.helper.loadFull
import app.core.util.common.ClickBinder
import app.base.common.util.SpUtils
import app.util.StatusBarHelper
import com.selrilor.mvnsghes.adapter.IconGridAdapter
import com.calvetec.saver.ui.base.BaseActivity
import com.yn.battery.hhsdw.R
import org.jetbrains.anko.internals.AnkoInternals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CoolingActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_cooling

    /**
     * Built with this activity as its context; initData attaches it to the grid and fills it.
     */
    val adapter = IconGridAdapter(this)

    /**
     * Set from the launching intent in initView, false if absent, and passed unchanged to the
     * result page.
     */
    var ifFromGuidePage = false

    override fun onBackPressed() {
        // Back is handed to finshJudge and the default handling is not called.
        finshJudge()
    }

    private var countDownTimer: CountDownTimer? = null

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks and the onFinish call that would otherwise open the
        // result page.
        countDownTimer?.cancel()
    }

    fun launchResultPage() {
        AnkoInternals.internalStartActivity(
            this,
            CoolingActivity2::class.java,
            kotlin.arrayOf(
                "ifFromGuidePage" to ifFromGuidePage
            )
        )
        finish()
    }

    override fun initData() {
        StatusBarHelper.setPaddingTop(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<RecyclerView>(R.id.app_list).layoutManager = GridLayoutManager(this, 6)
        findViewById<RecyclerView>(R.id.app_list).adapter = adapter
        val data = getAppList()
        // The label begins with the number of apps returned by getAppList.
        findViewById<AppCompatTextView>(R.id.tv_app_number).text = "${data.size}个运行中的软件发热"
        adapter.setNewData(data)
        // Tapping a cell flips that item's isSelect flag and redraws only that position.
        adapter.setListener { position, item ->
            adapter.data[position].isSelect = !adapter.data[position].isSelect
            adapter.notifyItemChanged(position)
        }
    }

    fun startCountdown() {
        countDownTimer = object :CountDownTimer(6000,1000){
            override fun onFinish() {
                launchResultPage()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 5999 ms gives 5. Any remainder under one second
                // gives 0, which is skipped, so the button never shows 0.
                val tick = (millisUntilFinished / 1000).toInt()
                if (tick==0)
                    return
                findViewById<TextView>(R.id.tv_commit).text ="立即降温(${tick}S)"
            }
        }.start()
    }

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.put("isFirst", true)
        findViewById<TextView>(R.id.tv_title).text = "手机降温"
        ifFromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        findViewById<AppCompatTextView>(R.id.tv_number).text =
            BatteryStateManager.getInstance().getTemperature().toInt().toString()
        ClickBinder.bindClick(findViewById<ImageView>(R.id.iv_back), object : ClickBinder.OnClickCallback {
            override fun onClick() {
                onBackPressed()
            }
        })
        ClickBinder.bindClick(findViewById<TextView>(R.id.tv_commit), object : ClickBinder.OnClickCallback {
            override fun onClick() {
                launchResultPage()
            }
        })

        // After one second on the main thread, loadFull is called with an empty callback;
        // startCountdown below runs right away without waiting for it.
        GlobalScope.launch(Dispatchers.Main) {
            kotlinx.coroutines.delay(1000)
            this@CoolingActivity.loadFull {

            }
        }
        startCountdown()
    }

}
