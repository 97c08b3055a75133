package app.ui.helper

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.quameza.app.main.App

/**
 * The battery temperature in °C, read from the battery broadcast until a value is set; a set value
 * (such as a cooling run's drop) is kept for later reads.
 */
class BatteryStateManager private constructor() {
    private var temperature: Float? = null

    fun getTemperature(): Float = temperature ?: ((App.context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        ?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0) / 10f)

    fun setTemperature(temperature: Float) {
        this.temperature = temperature
    }

    companion object {
        private val instance = BatteryStateManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
