/*
 * Shows a short toast through the application context from any screen.
 */
package app.base.common.util

import android.widget.Toast
import com.quameza.app.main.App

object ToastUtils {
    fun show(text: String) {
        Toast.makeText(App.context, text, Toast.LENGTH_SHORT).show()
    }
}
