package com.calvetec.saver.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.util.base.RunningAppManager
import app.core.util.base.finishWithAnimation
import app.core.util.base.getRunningApps
import app.core.util.base.postAction
import app.ui.helper.common.ClickHelper
import app.ui.helper.common.SpUtils
import app.ui.helper.common.StatusBarHelper
import com.selrilor.mvnsghes.adapter.IconGridAdapter
import com.nvnmayes.tyejksgd.kehxnasa.trejxgsa.BaseActivity
import com.yn.battery.hhsdw.R
import common.nav.intent.helper.IntentHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CoolingActivity : BaseActivity() {
    override val layoutId: Int
        get() = R.layout.activity_cooling

    val adapter = IconGridAdapter(this)

    var ifFromGuidePage = false

    override fun onBackPressed() {
        finishWithAnimation()
    }

    private var countDownTimer: CountDownTimer? = null

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onFinish from launching the result page after this activity is gone.
        countDownTimer?.cancel()
    }

    /**
     * Passes the guide-page flag on; finish keeps back navigation from returning here.
     */
    fun launchResultPage() {
        IntentHelper.startActivity(
            this,
            CoolingActivity2::class.java,
            kotlin.arrayOf(
                "ifFromGuidePage" to ifFromGuidePage
            )
        )
        finish()
    }

    override fun initView() {
        StatusBarHelper.adjustTop(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<RecyclerView>(R.id.app_list).layoutManager = GridLayoutManager(this, 6)
        findViewById<RecyclerView>(R.id.app_list).adapter = adapter
        val data = getRunningApps()
        // The count comes from the same list the grid shows.
        findViewById<AppCompatTextView>(R.id.tv_app_number).text = "${data.size}个运行中的软件发热"
        adapter.setData(data)
        // Toggles the tapped icon's selection and redraws only that cell.
        adapter.setListener { position, item ->
            adapter.data[position].isSelect = !adapter.data[position].isSelect
            adapter.notifyItemChanged(position)
        }
    }

    fun startCountdown() {
        // Runs 6000 ms with a tick each 1000 ms; when it ends, the result page opens just as if
        // the button were pressed.
        countDownTimer = object :CountDownTimer(6000,1000){
            override fun onFinish() {
                launchResultPage()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so a tick at 5990 ms left shows 5S.
                val tick = (millisUntilFinished / 1000).toInt()
                // A zero tick is skipped so the label never reads 0S before onFinish fires.
                if (tick==0)
                    return
                findViewById<TextView>(R.id.tv_commit).text ="立即降温(${tick}S)"
            }
        }.start()
    }

    override fun initData(savedInstanceState: Bundle?) {
        SpUtils.put("isFirst", true)
        findViewById<TextView>(R.id.tv_title).text = "手机降温"
        // False when the extra is absent.
        ifFromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        findViewById<AppCompatTextView>(R.id.tv_number).text =
            RunningAppManager.getInstance().count.toInt().toString()
        ClickHelper.setOnClick(findViewById<ImageView>(R.id.iv_back), object : ClickHelper.OnClickCallback {
            override fun onClick() {
                onBackPressed()
            }
        })
        ClickHelper.setOnClick(findViewById<TextView>(R.id.tv_commit), object : ClickHelper.OnClickCallback {
            override fun onClick() {
                launchResultPage()
            }
        })

        GlobalScope.launch(Dispatchers.Main) {
            kotlinx.coroutines.delay(1000)
            this@CoolingActivity.postAction {

            }
        }
        startCountdown()
    }

}
