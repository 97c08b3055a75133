/*
 * Keeps battery level and network state as LiveData for screens. A receiver registered on the
 * application for the battery broadcast feeds both, from creation until the model is cleared.
 */
package com.state.battery.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * The raw battery level from the broadcast.
 */
data class BatteryInfo(val percent: Int)

/**
 * Whether the active network is connected. It is false when there is no active network.
 */
data class NetworkState(val isConnected: Boolean)

/**
 * The battery level and the network state, refreshed by each battery broadcast.
 */
class BatteryViewModel(application: Application) : AndroidViewModel(application) {
    val batteryInfo = MutableLiveData<BatteryInfo>()
    val networkState = MutableLiveData<NetworkState>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // EXTRA_LEVEL is taken as the percent as it is, and a missing extra gives 0.
            batteryInfo.value = BatteryInfo(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0))
            // Posted, so the network state always reaches observers after the level it goes with.
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null active network counts as disconnected rather than failing.
            networkState.postValue(NetworkState(connectivity.activeNetworkInfo?.isConnected == true))
        }
    }

    init {
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state soon after,
        // and both values fill without waiting for a change.
        application.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    override fun onCleared() {
        // Unregisters from the same application object it registered with, so the receiver does
        // not outlive the model.
        getApplication<Application>().unregisterReceiver(receiver)
    }
}
