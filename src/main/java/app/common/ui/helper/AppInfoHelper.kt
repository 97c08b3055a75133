package app.common.ui.helper

import android.content.Context
import android.content.pm.PackageManager
import com.quameza.app.main.App
import com.umeng.commonsdk.UMConfigure

/**
 * The manifest's versionName.
 */
fun getVersionName(): String =
    App.context.packageManager.getPackageInfo(App.context.packageName, 0).versionName

object ChannelHelper {
    /**
     * The channel named by the manifest's UMENG_CHANNEL meta-data.
     */
    fun getChannel(context: Context): String? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL")
}

object SdkInitializer {
    fun init() {
        UMConfigure.init(App.context, null, ChannelHelper.getChannel(App.context), UMConfigure.DEVICE_TYPE_PHONE, null)
    }
}

object VersionUtils {
    /**
     * Compares dotted versions number by number; a missing or non-numeric part counts as 0, so
     * "1.2" and "1.2.0" are equal.
     */
    fun hasNewVersion(local: String, remote: String): Boolean {
        val localParts = local.split(".")
        val remoteParts = remote.split(".")
        for (i in 0 until maxOf(localParts.size, remoteParts.size)) {
            val l = localParts.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val r = remoteParts.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (l != r) return r > l
        }
        return false
    }
}
