/*
 * Shows a speed-up screen whose tv_speedup counter runs from 0 to 100 percent over four seconds,
 * then opens BatteryResultActivity through loadFull and finishes. initView reads the
 * ifFromGuidePage extra, routes rl_waste clicks to the back action and posts scheduleFinish on
 * handler after 4000 ms. A back press clears that pending post before finshJudge runs.
 */
package com.calvetec.saver.ui.activity

import android.os.Bundle
import android.os.Handler
import com.calvetec.saver.ui.base.BaseActivity
import com.yn.battery.hhsdw.R
import app.ui.helper.finshJudge
import app.ui.helper.loadFull
import app.core.util.common.ClickBinder
import app.base.common.util.SpUtils
import app.util.StatusBarHelper
import kotlinx.android.synthetic.main.activity_speedup.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class SpeedUpActivity2 : BaseActivity(){


    private var isNavigating=false

    private val handler = Handler()
    /**
     * Read from the intent in initView and forwarded to BatteryResultActivity under the same key.
     */
    var fromGuidePage = false


    override fun onBackPressed() {
        if (isNavigating) return

        // Passing null removes every pending post, so the delayed scheduleFinish cannot start the
        // result screen after leaving.
        handler.removeCallbacksAndMessages(null)
        finshJudge()

    }
    override fun onPause() {
        super.onPause()
    }

    private  fun scheduleFinish() {
        runOnUiThread {
            loadFull{
                startActivity<BatteryResultActivity>(
                    "from_statu" to 4,
                    "ifFromGuidePage" to  fromGuidePage
                )
                isNavigating = false
                finish()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_speedup

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.put("isFirst",true)
        StatusBarHelper.setPaddingTop(this, rl_waste)
        StatusBarHelper.setLightMode(this,false)
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        ClickBinder.bindClick(rl_waste, object : ClickBinder.OnClickCallback {
            override fun onClick() {
                onBackPressed()
            }
        })
        // Matches the 4000 ms postDelayed, so the counter reaches 100% as scheduleFinish fires.
        tv_speedup.setDuration(4000)
        tv_speedup.setRange("0", "100")
        tv_speedup.setPostfixString("%")

        handler.postDelayed({
            scheduleFinish()
        }, 4000)

        // GlobalScope is not cancelled when this activity finishes, so this still runs after a
        // quick exit.
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            loadFull{
            }
        }

    }



}
