/*
 * Shows a speed-up estimate screen: initView stores a percentage from randomInt(11, 39) in
 * speedPercent, shows it, and starts a six-second countdown on the commit button. The countdown
 * finishing, or a tap on the bottom area, opens a SpeedingDialog. When that dialog reports it has
 * finished, navigateToResult runs loadFull, opens BatteryResultActivity with the same speedPercent
 * and guide-page flag, and closes this screen. countDownTimer is the state that initView, the tap
 * handler and onDestroy share.
 */
package com.calvetec.saver.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.helper.finshJudge
import app.ui.helper.randomInt
import app.ui.helper.loadFull
import org.jetbrains.anko.startActivity
import app.ui.widget.SpeedingDialog
import app.core.util.common.ClickBinder
import app.base.common.util.SpUtils
import app.util.StatusBarHelper
import com.calvetec.saver.ui.base.BaseActivity
import com.yn.battery.hhsdw.R

class SpeedUpActivity : BaseActivity() {

    private var isFromGuidePage = false
    private var speedPercent = 0
    private var isExiting = false
    private var countDownTimer: CountDownTimer? = null

    fun isFromGuidePage(): Boolean {
        return isFromGuidePage
    }

    override fun getLayoutId(): Int {
        // layout resource of this screen
        return R.layout.activity_speed_estimate
    }

    override fun initView(savedInstanceState: Bundle?) {

        SpUtils.put("isFirst", true)
        findViewById<RelativeLayout>(R.id.rl_waste).let { container ->
            StatusBarHelper.setPaddingTop(this, container)
            StatusBarHelper.setLightMode(this, false)
        }
        // Read under the key "ifFromGuidePage" and later forwarded to the result screen under that
        // same key.
        isFromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)

        // Unless "isFirstInstallApp" has been stored, the default true applies and the back icon
        // stays hidden.
        if (SpUtils.getBoolean("isFirstInstallApp", true)) {
            findViewById<ImageView>(R.id.im_back).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.im_back).visibility = View.VISIBLE
        }
        ClickBinder.bindClick(findViewById<ImageView>(R.id.im_back), object : ClickBinder.OnClickCallback {
            override fun onClick() {
                onBackPressed()
            }
        })
        speedPercent = randomInt(11, 39)
        findViewById<TextView>(R.id.tv_number).text = "本次预计可提速：${speedPercent}%"

        ClickBinder.bindClick(findViewById<LinearLayout>(R.id.ll_bottom_info), object : ClickBinder.OnClickCallback {
            override fun onClick() {
                // The timer is cancelled before the dialog opens, so its onFinish cannot open a
                // second dialog.
                countDownTimer?.cancel()
                showSpeedingDialog()
            }
        })
        startCountdown()
    }

    override fun initData() {
    }

    override fun onBackPressed() {
        if (isExiting) {
            return
        }
        finshJudge()
    }

    fun navigateToResult() {
        loadFull {
            // Carries speedPercent as a string so the result screen shows the same figure as this
            // screen.
            startActivity<BatteryResultActivity>(
                Pair("from_statu",5),
                Pair("ifFromGuidePage",isFromGuidePage()),
                Pair("number", speedPercent.toString())
            )
            isExiting = false
            finish()
        }
    }

    fun showSpeedingDialog() {
        findViewById<TextView>(R.id.tv_commit).text = "提速中"
        val speedingDialog = SpeedingDialog(this, 0)
        speedingDialog.setOnSpeedFinishListener(object : SpeedingDialog.OnSpeedFinishListener {
            override fun onFinish() {
                navigateToResult()
            }
        })
        speedingDialog.show()
    }

    fun startCountdown() {
        countDownTimer = object : CountDownTimer(6000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down, so 5400 ms left shows "5S" and 1400 ms shows "1S".
                val seconds = (millisUntilFinished / 1000).toInt()
                // With under 1000 ms left the result is 0, so the label keeps "1S" until onFinish
                // runs.
                if (seconds == 0) {
                    return
                }
                findViewById<TextView>(R.id.tv_commit).text = "立即提速($seconds" + "S)"
            }

            override fun onFinish() {
                showSpeedingDialog()
            }
        }
        countDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending onFinish from calling showSpeedingDialog after the activity has been
        // destroyed.
        countDownTimer?.cancel()
    }

}
