// Stand-in for Umeng's SDK set-up (not served by the package registries): it only records the
// start in the log; nothing is sent.
package com.umeng.commonsdk

import android.content.Context
import android.util.Log

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @JvmStatic
    fun init(context: Context, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {
        Log.i("UMConfigure", "analytics started, channel $channel")
    }
}
