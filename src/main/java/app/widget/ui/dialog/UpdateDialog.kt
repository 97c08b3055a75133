package app.widget.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog

/**
 * Offers a new version: its notes and an update button that opens url. A must-update dialog has
 * no later button, cannot be cancelled and stays open after update is tapped.
 */
class UpdateDialog(
    private val activity: Activity,
    versionId: String,
    body: String,
    private val url: String,
    private val mustUpdate: Boolean
) : AlertDialog(activity) {

    init {
        setTitle("发现新版本 V$versionId")
        setMessage(body)
        setCancelable(!mustUpdate)
        setButton(DialogInterface.BUTTON_POSITIVE, "立即更新") { _, _ -> }
        if (!mustUpdate) {
            setButton(DialogInterface.BUTTON_NEGATIVE, "稍后再说") { _, _ -> }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the button's default click, which would always dismiss the dialog.
        getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            if (!mustUpdate) dismiss()
        }
    }
}
