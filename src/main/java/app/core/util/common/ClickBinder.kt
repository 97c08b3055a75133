/*
 * Binds a view's click, through the click extension, to a one-method callback object.
 */
package app.core.util.common

import android.view.View
import app.ui.helper.click

object ClickBinder {
    fun bindClick(view: View, callback: OnClickCallback) = view.click { callback.onClick() }

    interface OnClickCallback {
        fun onClick()
    }
}
