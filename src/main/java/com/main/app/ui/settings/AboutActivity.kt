package com.main.app.ui.settings

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.helper.common.AppVersionHelper
import app.ui.helper.common.SpUtils
import app.ui.helper.common.StatusBarHelper
import com.nvnmayes.tyejksgd.kehxnasa.trejxgsa.BaseActivity
import com.yn.battery.hhsdw.R

class AboutActivity : BaseActivity() {
    override val layoutId: Int
        get() = R.layout.activity_about

    override fun initView() {
        StatusBarHelper.adjustTop(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // Prefixes the version name, so "1.2.0" shows as "V1.2.0".
        findViewById<TextView>(R.id.tv_version).text = "V" + AppVersionHelper.getVersionName()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both flags are written true every time this screen opens, whatever they held before.
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirst2", true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
