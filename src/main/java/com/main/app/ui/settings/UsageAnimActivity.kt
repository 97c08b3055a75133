/*
 * Plays a frame animation in a window pinned to the bottom of the screen, full width and only as
 * tall as its content. The animation starts in onCreate and is stopped in onDestroy if it is still
 * running.
 */
package com.main.app.ui.settings

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.yn.battery.hhsdw.R

class UsageAnimActivity : AppCompatActivity() {
    var animDrawable: AnimationDrawable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_anim)
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Reassigning the edited attributes makes the window apply the new width and height.
        window.attributes = lp
        val ivUsageAnim = findViewById<ImageView>(R.id.iv_usage_anim)
        // The cast throws if the image's drawable is not an AnimationDrawable.
        animDrawable = ivUsageAnim.drawable as AnimationDrawable
        animDrawable?.start()
    }

    protected override fun onDestroy() {
        super.onDestroy()
        if (animDrawable != null) {
            if (animDrawable!!.isRunning) {
                animDrawable!!.stop()
            }
        }
    }
}
