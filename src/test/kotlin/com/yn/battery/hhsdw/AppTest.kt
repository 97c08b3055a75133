package com.yn.battery.hhsdw

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.base.common.util.SpUtils
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Runs the app as the launcher does: every activity it starts is created, finished ones are
 * destroyed, and time moves on the main looper in 100 ms steps.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app by lazy { RuntimeEnvironment.getApplication() }
    val stack = ArrayList<ActivityController<out Activity>>()
    val top: Activity get() = stack.last().get()
    val minutes = 60 * 1000L

    /** Animation frames then run only as time moves on, not all at once when a screen opens. */
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    @After
    fun closeApp() {
        stack.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        stack.clear()
        stopKoin()
    }

    /** Sends the launcher intent; afterFirstInstall skips the first-install guide. */
    fun launch(afterFirstInstall: Boolean = true) {
        if (afterFirstInstall) SpUtils.putBoolean("isFirstInstallApp", false)
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        advance(100)
    }

    fun open(intent: Intent) {
        val info = intent.resolveActivityInfo(app.packageManager, 0)
        val prev = stack.lastOrNull()?.pause()
        val cls = Class.forName(info.name).asSubclass(Activity::class.java)
        stack += Robolectric.buildActivity(cls, intent.setClassName(info.packageName, info.name)).setup()
        if (prev != null) if (prev.get().isFinishing) { prev.stop().destroy(); stack.remove(prev) } else prev.stop()
    }

    /** Moves time on by ms, opening each started activity and closing each finished one. */
    fun advance(ms: Long) {
        repeat((ms / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            while (true) {
                val next = shadowOf(app).nextStartedActivity
                if (next != null) open(next)
                else if (stack.isNotEmpty() && top.isFinishing) {
                    stack.removeAt(stack.lastIndex).pause().stop().destroy(); stack.lastOrNull()?.restart()?.resume()
                } else break
            }
        }
    }

    fun click(id: Int) {
        (dialog()?.findViewById(id) ?: top.findViewById<View>(id)).performClick()
        advance(100)
    }

    fun text(id: Int): String = top.findViewById<TextView>(id).text.toString()

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun save(key: String, minutesAgo: Long) = SpUtils.putLong(key, System.currentTimeMillis() - minutesAgo * minutes)

    inline fun <reified T : Activity> assertTop() = org.junit.Assert.assertEquals(T::class.java, top.javaClass)
}
