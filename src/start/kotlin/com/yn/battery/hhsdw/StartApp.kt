/*
 * Drives the app under Robolectric. It starts a stub server and points server.url at it, launches
 * the launcher activity, then replays the comma-separated click property one step at a time,
 * printing each screen's visible text, toasts and a screenshot. The stack list mirrors the back
 * stack: open pushes an activity and pauses or destroys its caller, settle advances the main
 * looper and pops finishing activities, and report reads the top. Each step runs settle before
 * report, so started activities, timers and animations have run before the screen is printed.
 */
package com.yn.battery.hhsdw

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.time.Duration

/**
 * Starts the app as the launcher would, against the stand-in server. Not a test:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dclick=id1,back,id2,...]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * Lazy, so the application is fetched only once Robolectric has set it up inside the run.
     */
    private val app by lazy { RuntimeEnvironment.getApplication() }
    /**
     * Controllers in start order, with the last one as the foreground activity. Only open and
     * settle change this list.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    /**
     * The last toast text printed, so each new toast is printed only once.
     */
    private var toast: CharSequence? = null

    @Test fun start() {
        // Port 0 lets the server pick a free port.
        val server = StubServer.start(0, "stubs/stubserver/config.json")
        // RetrofitClient.baseUrl reads this property before its string resource, so every call
        // goes to the stub. The trailing slash lets relative paths such as config join onto it.
        System.setProperty("server.url", "http://127.0.0.1:${server.port()}/")
        try {
            val pm = app.packageManager
            val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            // When the package manager gives no launch intent, the first launcher activity found
            // is used instead, and first() throws if there is none.
            val launch = pm.getLaunchIntentForPackage(app.packageName)
                ?: pm.queryIntentActivities(main, 0).first().activityInfo.let { main.setClassName(it.packageName, it.name) }
            // Goes through open like any later start, so the launcher activity lands on the stack.
            open(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED))
            settle(); report("start")
            // An empty or unset click property gives no steps, and blanks between commas are
            // dropped. For example, -Dclick=tv_submit,back runs two steps, reported as step1 and
            // step2.
            System.getProperty("click", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEachIndexed { i, name ->
                val dialog = dialog()
                if (name == "back") {
                    println("back")
                    // back goes to a showing dialog first, and otherwise to the top activity.
                    if (dialog != null) dialog.onBackPressed() else stack.last().get().onBackPressed()
                } else {
                    // Views are looked up in the showing dialog if there is one, and otherwise in
                    // the top activity's window.
                    val root = dialog?.window?.decorView ?: stack.last().get().window.decorView
                    val id = app.resources.getIdentifier(name, "id", app.packageName)
                        .takeIf { it != 0 } ?: app.resources.getIdentifier(name, "id", "android")
                    // Stops the run with an error if the view is not in the current window.
                    val v = root.findViewById<View>(id) ?: error("no view id/$name on screen")
                    // Prints performClick's result, which is true when a listener handled the
                    // click.
                    println("click id/$name -> ${v.performClick()}")
                }
                settle(); report("step${i + 1}")
            }
        } finally {
            // The server is stopped even when a step throws.
            server.stop()
        }
    }

    /**
     * Robolectric's most recent dialog, but only while it is showing, so a dismissed dialog counts
     * as none.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** As the system does: pause caller, create+start+resume callee, then stop the caller (destroy it if finishing). */
    private fun open(intent: Intent) {
        val info = intent.resolveActivityInfo(app.packageManager, 0)
        // Intents that resolve outside this app, such as an update dialog's browser view, are
        // printed and not followed.
        if (info?.packageName != app.packageName) return println("not followed (no activity in this app): $intent")
        // The caller is paused before the callee is created.
        val prev = stack.lastOrNull()?.pause()
        val cls = Class.forName(info.name).asSubclass(Activity::class.java)
        // setup() creates, starts and resumes the new activity and makes it visible.
        stack += Robolectric.buildActivity(cls, intent.setClassName(info.packageName, info.name)).setup()
        // A caller that finished itself during the start, such as a launcher splash screen, is
        // stopped, destroyed and dropped. Any other caller saves its state and stops, staying on
        // the stack for a later restart.
        if (prev != null) if (prev.get().isFinishing) { prev.stop().destroy(); stack.remove(prev) } else prev.saveInstanceState(android.os.Bundle()).stop()
        println("started ${info.name}")
    }

    /** Main looper in 100 ms steps until nothing is started or finished for 5 s of virtual time. */
    private fun settle() {
        // Counts consecutive quiet 100 ms steps, and 50 of them make the 5 s.
        var quiet = 0
        // An empty stack ends the loop at once, since nothing is left to run.
        while (quiet < 50 && stack.isNotEmpty()) {
            // Advances virtual time, running due messages such as CountDownTimer ticks and
            // animator frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(2)
            // Each activity the app has started is taken once and opened, and any start resets the
            // quiet count.
            val next = shadowOf(app).nextStartedActivity
            // A finishing top activity is popped and destroyed, and the one below is restarted and
            // resumed, as after back. This also resets the count.
            quiet = if (next != null) { open(next); 0 } else if (stack.last().get().isFinishing) {
                stack.removeAt(stack.lastIndex).pause().stop().destroy(); stack.lastOrNull()?.restart()?.resume(); 0
            } else quiet + 1
            // Only a toast text that differs from the last printed one is shown, so the same text
            // twice in a row prints once.
            ShadowToast.getTextOfLatestToast()?.takeIf { it != toast }?.let { toast = it; println("toast: \"$it\"") }
        }
    }

    private fun report(tag: String) {
        // Ends the report with a note when every activity has finished.
        val a = stack.lastOrNull()?.get() ?: return println("[$tag] app finished, no activity left")
        println("[$tag] top=${a.javaClass.name} stack=${stack.map { it.get().javaClass.simpleName }}")
        fun walk(v: View) {
            // Views that are not shown, including every child of a hidden ancestor, are skipped.
            if (!v.isShown) return
            // An id with no resource entry name is printed without an id rather than failing the
            // walk.
            val id = if (v.id == View.NO_ID) "" else runCatching { " id/" + v.resources.getResourceEntryName(v.id) }.getOrDefault("")
            if (v is TextView && v.text.isNotEmpty()) println("  ${v.javaClass.simpleName}$id: \"${v.text}\"")
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        // The activity's tree is printed before any dialog's tree.
        val root = a.window.decorView.also { walk(it) }
        dialog()?.window?.decorView?.let { println("  dialog:"); walk(it) }
        // The screenshot draws only the activity window, not a dialog's window, and needs the
        // native graphics mode to render real pixels.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        // Each step writes its own file and also overwrites screen.png, so that file holds the
        // latest screen.
        for (f in listOf("target/screen-$tag.png", "target/screen.png"))
            File(f).outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot ${root.width}x${root.height} -> target/screen-$tag.png")
    }
}
