// Stand-in for Umeng's analytics SDK (not served by the package registries): each event is only
// recorded in the log; nothing is sent.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        Log.i("MobclickAgent", "event $eventId")
    }
}
