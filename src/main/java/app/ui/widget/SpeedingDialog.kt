/*
 * Shows a dialog whose horizontal bar fills from 0 to 100 over two seconds, then closes it and
 * tells the listener. The animator is built and started in onCreate, so the run begins the first
 * time the dialog is shown.
 */
package app.ui.widget

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ProgressBar
import androidx.core.animation.doOnEnd

/**
 * Runs a short speeding progress, then dismisses and tells the listener.
 */
class SpeedingDialog(context: Context, theme: Int) : Dialog(context, theme) {
    /**
     * Stays null until set, so a run that ends with no listener only dismisses.
     */
    private var listener: OnSpeedFinishListener? = null

    fun setOnSpeedFinishListener(listener: OnSpeedFinishListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("正在提速")
        // Back and outside taps cannot close the dialog before the bar is full.
        setCancelable(false)
        val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        setContentView(progressBar)
        ValueAnimator.ofInt(0, 100).apply {
            duration = 2000
            addUpdateListener { progressBar.progress = it.animatedValue as Int }
            // The listener is read when the run ends, so it may still be set after show().
            doOnEnd {
                dismiss()
                listener?.onFinish()
            }
        }.start()
    }

    interface OnSpeedFinishListener {
        fun onFinish()
    }
}
