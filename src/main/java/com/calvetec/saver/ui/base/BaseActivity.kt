package com.calvetec.saver.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.common.ui.helper.AppManager

/**
 * Sets getLayoutId()'s layout, then calls initView and initData. Every activity stands in
 * AppManager's stack from create to destroy.
 */
abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        AppManager.getInstance().addActivity(this)
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().removeActivity(this)
    }

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()
}
