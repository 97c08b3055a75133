/*
 * Turns each tick's remaining time into a row index and marks that row complete. On finish,
 * loadFull's callback opens BatteryResultActivity with the guide-page flag and closes the
 * activity.
 */
package com.calvetec.saver.ui.activity

import android.os.CountDownTimer
import app.ui.helper.loadFull
import kotlinx.android.synthetic.main.activity_speed_up.*
import org.jetbrains.anko.startActivity

class ProgressTimer(private val activity: BatterySpeedupActivity,millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        activity.loadFull {
            activity.startActivity<BatteryResultActivity>("from_statu" to 3,"ifFromGuidePage" to activity.fromGuidePage)
            activity.finish()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        // Each elapsed step marks the next item as complete
        if (activity.items.size > (millisUntilFinished / activity.stepDelay).toInt()) {
            // With four items and 500 ms steps, 1999 ms left gives 4-3-1 = 0, and 499 ms left
            // gives 3. The outer check keeps the index from going below zero.
            val clearedIndex = activity.items.size - (millisUntilFinished / activity.stepDelay).toInt() - 1
            if (clearedIndex < activity.items.size) {
                activity.items[clearedIndex].isComplete = true
                activity.adapter.notifyItemChanged(clearedIndex)
                activity.app_list.smoothScrollToPosition(clearedIndex)
            }
        }

    }
}
