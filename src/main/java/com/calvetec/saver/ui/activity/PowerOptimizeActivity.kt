/*
 * Runs a timed "optimization" screen: a progress bar climbs from 0 to 100 over four seconds, then
 * BatteryResultActivity opens once. initData writes two preference flags and logs an analytics
 * event when the screen came from the guide page. One second later it calls loadFull with an empty
 * callback. The animator is kept in a field so onDestroy can cancel it, and both back paths go
 * through finshJudge.
 */
package com.calvetec.saver.ui.activity

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.anim.BigDecimalEvaluator
import app.ui.helper.finshJudge
import app.ui.helper.loadFull
import app.core.util.common.ClickBinder
import app.base.common.util.SpUtils
import app.util.StatusBarHelper
import com.calvetec.saver.ui.base.BaseActivity
import com.umeng.analytics.MobclickAgent
import com.yn.battery.hhsdw.R
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class PowerOptimizeActivity : BaseActivity() {
    var isFromGuidePage = false
    private var animator: ValueAnimator? = null
    /**
     * The update listener fires on every frame, so without this flag openNextPage could be called
     * again on later frames once the value reaches 100.
     */
    private var shouldNavigate = true
    
    override fun getLayoutId(): Int {
        return R.layout.activity_power_optimize
    }
    
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "系统耗电优化"
    }
    
    override fun initData() {
        SpUtils.put("isFirst", true)
        SpUtils.put("isGuide", true)
        // Read from the intent, false when the extra is absent, and passed on unchanged to the
        // next screen.
        isFromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        if (isFromGuidePage) {
            MobclickAgent.onEvent(this, "sjjs_course")
        }
        StatusBarHelper.setPaddingTop(this, findViewById<RelativeLayout>(R.id.rl_top))
        
        // This runs on the main thread, separately from the four-second animation.
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000L)
            loadFull {}
        }
        
        ClickBinder.bindClick(findViewById<ImageView>(R.id.iv_back), object : ClickBinder.OnClickCallback {
            override fun onClick() {
                onBackPressed()
            }
        })
        
        startProgressAnimation()
    }
    
    private fun startProgressAnimation() {
        // The animation eases in and out from 0 to 100 over 4000 ms.
        animator = ValueAnimator.ofObject(BigDecimalEvaluator(), BigDecimal(0), BigDecimal(100)).apply {
            duration = 4000L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { valueAnimator ->
                val animatedValue = valueAnimator.animatedValue as BigDecimal
                // Rounding half up, so 49.5 shows as 50 and the bar can
                // only reach 100 when the value rounds up to it.
                val value = animatedValue.setScale(0, BigDecimal.ROUND_HALF_UP).toInt()
                findViewById<ProgressBar>(R.id.pb_progress).progress = value
                
                // Leave the page only once, when the progress bar is full
                if (findViewById<ProgressBar>(R.id.pb_progress).progress >= 100 && shouldNavigate) {
                    shouldNavigate = false
                    openNextPage()
                }
            }
            start()
        }
    }
    
    private fun openNextPage() {
        loadFull {
            // finish is called only inside the loadFull callback, so this screen stays open until
            // that callback runs.
            startActivity<BatteryResultActivity>("from_statu" to 6, "ifFromGuidePage" to isFromGuidePage)
            finish()
        }
    }
    
    override fun onBackPressed() {
        // super is not called, so back does not finish the screen by default.
        finshJudge()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further update callbacks, so the destroyed activity does not touch its
        // views or start navigation.
        animator?.cancel()
    }
}
