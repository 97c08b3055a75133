/*
 * Walks through the guide activity's item list, marking one item complete per tick and scrolling
 * to it; when time runs out it calls loadFull, which in its callback opens BatteryResultActivity
 * with the guide flag and closes the guide.
 */
package com.calvetec.saver.ui.activity

import android.os.CountDownTimer
import androidx.recyclerview.widget.RecyclerView
import app.ui.helper.loadFull
import org.jetbrains.anko.startActivity
import com.yn.battery.app.R

class AppHighlightTimer(private val activity:BrightnessGuideActivity, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        activity.loadFull {
            activity.startActivity<BatteryResultActivity>(
                "from_statu" to 1,
                "ifFromGuidePage" to activity.ifFromGuidePage
            )
            activity.finish()
        }
    }

    override fun onTick(l: Long) {
        // Marks the item whose turn has come as complete and scrolls to it
        if (activity.apps.size > (l / activity.tickInterval).toInt()) {
            // Remaining whole intervals count down, so items are marked first to last; e.g. with 3
            // apps and l=1700: 1700/600=2, index 3-2-1=0.
            val intValue = activity.apps.size - (l / activity.tickInterval).toInt() - 1
            if (intValue < activity.apps.size) {
                activity.apps[intValue].isComplete = true
                activity.adapter.notifyItemChanged(intValue)
                activity.findViewById<RecyclerView>(R.id.app_list).smoothScrollToPosition(intValue)
            }
        }
    }
}
