/*
 * Calls the top-level helpers of app.ui.helper directly, with no screen launched: reading an icon
 * from an archive, the storage permission gate, randomInt bounds and dp2px.
 */
package com.yn.battery.hhsdw

import android.app.AppOpsManager
import android.content.res.Resources
import android.os.Process
import app.ui.helper.checkStoragePermission
import app.ui.helper.dp2px
import app.ui.helper.getApkIcon
import app.ui.helper.randomInt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

/** The plain helpers of app.ui.helper (ActivityExtKt.kt). */
class HelperCallsTest : AppTest() {
    @Test
    fun apkIconIsReadFromTheArchiveOnly() {
        // The resource package aapt builds is an archive whose manifest names an icon.
        assertNotNull(getApkIcon(app, "target/resources.ap_"))
        // A plain text file is not an archive, so no icon comes back.
        assertNull(getApkIcon(app, "pom.xml"))
    }

    @Test
    fun storagePermissionGatesTheCallback() {
        ShadowEnvironment.addExternalDir("sdcard")
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // Sets the manage-external-storage app-op for this app's own uid and package.
        fun allow(mode: Int) = appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, mode)
        // In errored mode the callback does not run and a toast is shown instead.
        allow(AppOpsManager.MODE_ERRORED)
        var runs = 0
        checkStoragePermission { runs++ }
        assertEquals(0, runs)
        assertEquals("无法使用文件权限", ShadowToast.getTextOfLatestToast())
        allow(AppOpsManager.MODE_ALLOWED)
        checkStoragePermission { runs++ }
        assertEquals(1, runs)
    }

    @Test
    fun randomIntStaysWithinBothBounds() {
        // 300 draws must produce exactly 3, 4 and 5, so both bounds are inclusive and nothing
        // outside them appears.
        assertEquals(setOf(3, 4, 5), List(300) { randomInt(3, 5) }.toSet())
    }

    @Test
    fun dp2pxTruncatesAtTheSystemDensity() {
        // 10 dp at density 2.75 is 27.5 px, truncated to 27.
        Resources.getSystem().displayMetrics.density = 2.75f
        assertEquals(27, 10.dp2px())
    }
}
