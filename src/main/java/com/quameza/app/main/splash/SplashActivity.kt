package com.quameza.app.main.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.base.common.util.SpUtils
import com.quameza.app.main.MainActivity
import com.teltator.battery.app.guide.GuideActivity
import org.jetbrains.anko.startActivity

/**
 * The launcher: the first install opens the guide page, later starts open MainActivity.
 */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (SpUtils.getBoolean("isFirstInstallApp", true)) {
            startActivity<GuideActivity>()
        } else {
            startActivity<MainActivity>()
        }
        finish()
    }
}
