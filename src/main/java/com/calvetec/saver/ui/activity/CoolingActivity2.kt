/*
 * Shows a cooling screen for three seconds, then calls loadFull, whose callback opens
 * BatteryResultActivity with from_statu 10 and the guide flag, and closes this screen; onDestroy
 * clears the pending delayed task.
 */
package com.calvetec.saver.ui.activity

import android.os.Bundle
import android.os.Handler
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.StatusBarHelper
import app.ui.helper.loadFull
import org.jetbrains.anko.startActivity
import com.calvetec.saver.ui.base.BaseActivity
import com.yn.battery.hhsdw.R

class CoolingActivity2 : BaseActivity(){

var fromGuidePage = false
    private val handler = Handler()
override fun initView(savedInstanceState: Bundle?) {
    findViewById<TextView>(R.id.tv_title).text = "手机降温中"
    // Read from the launching intent (false when absent) and passed on unchanged to the result
    // screen.
    fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
}

    override fun getLayoutId(): Int {
        return R.layout.activity_cooling
    }

    override fun initData() {
        StatusBarHelper.setPaddingTop(this, findViewById<RelativeLayout>(R.id.rl_top));

        // Handler() binds to the calling thread's looper, so the task runs on the main thread.
        handler.postDelayed({
            loadFull {
                this@CoolingActivity2.startActivity<BatteryResultActivity>("from_statu" to 10, "ifFromGuidePage" to fromGuidePage)
                finish()
            }
        }, 3000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A destroyed or recreated screen must not open the result screen.
        handler.removeCallbacksAndMessages(null)
    }

    // Back is ignored while the cooling screen is shown
    override fun onBackPressed() {

    }

}
