/*
 * Asks the user to confirm revoking the user and privacy agreements. Confirm calls the listener if
 * one is set, and cancel only closes the dialog.
 */
package app.widget.ui.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * Asks to revoke the agreement. Confirm calls the listener and dismisses.
 */
class RevokeAgreementDialog(activity: Activity) : AlertDialog(activity) {
    /**
     * Stays null until set. Confirm with no listener just closes the dialog.
     */
    private var listener: OnConfirmListener? = null

    init {
        setTitle("撤销协议")
        setMessage("撤销同意用户协议与隐私协议后，将退出应用，是否继续？")
        // The dialog closes itself after either button is tapped.
        setButton(BUTTON_POSITIVE, "确定撤销") { _, _ -> listener?.onConfirm() }
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
