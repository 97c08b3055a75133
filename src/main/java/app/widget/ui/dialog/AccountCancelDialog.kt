package app.widget.ui.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * Mode 0 asks to cancel the account; mode 1 asks once more. Confirm calls the listener and
 * dismisses.
 */
class AccountCancelDialog(activity: Activity, mode: Int) : AlertDialog(activity) {
    private var listener: OnConfirmListener? = null

    init {
        setTitle("注销账号")
        setMessage(if (mode == 0) "注销后，您在本应用中的数据将被清除，是否继续？" else "再次确认：注销后无法恢复，确定注销吗？")
        setButton(BUTTON_POSITIVE, "确定注销") { _, _ -> listener?.onConfirm() }
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
