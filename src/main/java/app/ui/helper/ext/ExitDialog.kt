/*
 * Asks whether to quit the app. Only the positive button runs onConfirm, and cancel just closes
 * the dialog.
 */
package app.ui.helper.ext

import android.app.Activity
import androidx.appcompat.app.AlertDialog

fun showExitConfirm(activity: Activity, onConfirm: () -> Unit) {
    AlertDialog.Builder(activity)
        .setMessage("确定要退出应用吗？")
        .setPositiveButton("退出") { _, _ -> onConfirm() }
        .setNegativeButton("取消", null)
        .show()
}
