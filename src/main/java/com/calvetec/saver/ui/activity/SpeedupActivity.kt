/*
 * Shows a four-second progress screen that counts a progress bar and a text view from 0 to 100 and
 * then moves on. initView reads the guide-page flag, shows or hides the back icon, binds the
 * header click to back handling, and starts the animation and the ad loads. The first time the bar
 * reaches 100, launchNextPage calls loadFull, and its callback opens the next page with the same
 * flag and finishes this one. A back press cancels the animator and the disposable before
 * finshJudge.
 */
package com.calvetec.saver.ui.activity

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.calvetec.saver.ui.base.BaseActivity
import com.yn.battery.hhsdw.R
import app.ui.anim.BigDecimalEvaluator
import app.ui.helper.loadInterNative
import app.ui.helper.finshJudge
import app.ui.helper.loadFull
import app.core.util.common.ClickBinder
import app.base.common.util.SpUtils
import app.util.StatusBarHelper
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_speed_up.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import java.math.BigDecimal
import kotlin.random.Random

class SpeedupActivity : BaseActivity() {
    private var isNavigated = false
    private var fromGuidePage: Boolean = false
    private var progressAnimator: ValueAnimator? = null
    private var disposable: Disposable? = null
    // 进度到 100 后只跳转一次
    private var isAnimating = true

    override fun onBackPressed() {
        // Back does nothing while isNavigated is true. Otherwise the animator is cancelled so its
        // listener stops before finshJudge runs.
        if (!isNavigated) {
            progressAnimator?.cancel()
            disposable?.dispose()
            finshJudge()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_speed_up
    }

    override fun onPause() {
        super.onPause()
    }

    fun startProgressAnimation() {
        progressAnimator = ValueAnimator.ofObject(
            BigDecimalEvaluator(),
            BigDecimal(0),
            BigDecimal(100)
        ).apply {
            duration = 4000
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                val value = animation.animatedValue as BigDecimal
                // Values are rounded half-up to whole percent, so 99.5 becomes 100 and the bar can
                // reach 100 slightly before the animation ends.
                pb_progress.progress =
                    value.setScale(0, BigDecimal.ROUND_HALF_UP).toInt()
                // Progress stays at 100 on later frames, so the flag makes sure the next page is
                // launched only once.
                if (pb_progress.progress >= 100 && isAnimating) {
                    isAnimating = false
                    launchNextPage()
                }
            }
        }
        progressAnimator?.start()
    }

    private fun launchNextPage() {
        runOnUiThread {
            // The next page opens only when loadFull runs this callback.
            loadFull {
                startActivity<SpeedUpActivity>("ifFromGuidePage" to isFromGuidePage())
                isNavigated = false
                finish()
            }
        }
    }

    fun isFromGuidePage(): Boolean {
        return fromGuidePage
    }

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.put("isFirst", true)
        StatusBarHelper.setPaddingTop(this, rl_waste)
        StatusBarHelper.setLightMode(this, false)
        // The flag is false when the extra is missing, and it is passed on unchanged to the next
        // page.
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        // The key is read with a default of true, so the back icon stays hidden until the key is
        // stored as false.
        if (SpUtils.getBoolean("isFirstInstallApp",true)) {
            im_back.visibility = View.GONE
        }
        else{
            im_back.visibility = View.VISIBLE
        }
        ClickBinder.bindClick(rl_waste, object : ClickBinder.OnClickCallback {
            override fun onClick() {
                onBackPressed()
            }
        })
        Random.nextInt(9)
        // The 4000 ms duration and the 0–100 range match the progress animator, so the text and
        // the bar count over the same time and span.
        tv_speedup.setDuration(4000)
        tv_speedup.setRange("0", "100")
        tv_speedup.setPostfixString("%")
        startProgressAnimation()
        loadInterNative(fl_g_a)
        // One second after start, loadFull is called again with an empty callback.
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            loadFull {
            }
        }
    }

    override fun initData() {}
}
