/*
 * Shows an about screen with a fixed title and the app's version name prefixed with "V", and
 * closes when the back icon is tapped.
 */
package com.main.app.ui.settings

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.ui.helper.getVersionName
import app.base.common.util.SpUtils
import app.util.StatusBarHelper
import com.calvetec.saver.ui.base.BaseActivity
import com.yn.battery.hhsdw.R

class AboutActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initData() {
        StatusBarHelper.setPaddingTop(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<TextView>(R.id.tv_version).text = "V" + getVersionName()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Writes true under both "isFirst" and "isFirst2" each time this screen's view is set up.
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirst2", true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
