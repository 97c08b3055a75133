package app.common.ui.helper

import android.app.Activity

/**
 * The stack of open activities: BaseActivity adds each one when it is created and removes it when
 * it is destroyed.
 */
class AppManager private constructor() {
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun getActivity(cls: Class<*>): Activity? = activities.firstOrNull { it.javaClass == cls }

    fun finishAll() {
        activities.toList().forEach { it.finish() }
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
