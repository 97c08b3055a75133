/*
 * Holds the auto-update preference in one shared instance, stored in SpUtils under auto_update. A
 * value never set reads as false.
 */
package app.feature.ui.ext

import app.base.common.util.SpUtils

class UserSettings private constructor() {
    fun isAutoUpdate(): Boolean = SpUtils.getBoolean("auto_update")

    fun setAutoUpdate(autoUpdate: Boolean) = SpUtils.putBoolean("auto_update", autoUpdate)

    companion object {
        private val instance = UserSettings()

        @JvmStatic
        fun getInstance() = instance
    }
}
