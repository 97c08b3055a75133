/*
 * Hosts two tab pages in fl_container, a BatteryGuideFragment as home and a SettingsFragment, and
 * switches between them by hiding and showing, so each fragment is created once and then kept.
 * initView adds the home page and highlights its tab. initData wires both tab clicks: each loads
 * an interstitial, resets both tabs' styling, and commits one transaction that hides every created
 * page and then adds or shows the chosen one. Back needs two presses within two seconds before the
 * exit confirmation appears. Activity results are passed on only to the fragment tagged
 * "homeFragment".
 */
package com.quameza.app.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import app.base.common.util.SpUtils
import app.ui.helper.loadInter
import app.ui.helper.ext.showExitConfirm
import com.quameza.app.main.splash.SplashActivity
import com.main.app.ui.settings.SettingsFragment
import com.calvetec.saver.ui.activity.BatteryGuideFragment
import com.calvetec.saver.ui.base.BaseActivity
import com.yn.battery.hhsdw.R

class MainActivity : BaseActivity() {
    private val handler = Handler()
    var homeFragment: BatteryGuideFragment? = null
    var toolsFragment: SettingsFragment? = null
    private var lastBackPressTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The default of true makes a missing key read as a first install. After the first resume
        // the key is stored as false.
        val isFirst = SpUtils.getBoolean("isFirstInstallApp", true)
        if (isFirst) {
            SpUtils.putBoolean("isFirstInstallApp", false)
        }
    }



    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        // A non-null bundle means the activity is being recreated. In that case SplashActivity is
        // started as a new task that clears the current one. showHomeFragment still runs on this
        // instance afterwards.
        if (savedInstanceState != null) {
            val intent = Intent(this, SplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        showHomeFragment()
    }

    /**
     * 首页
     */
    private fun showHomeFragment() {
        // The page is added under the tag "homeFragment", which onActivityResult uses to find it.
        homeFragment = BatteryGuideFragment()
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.drawable.kdg_tab_ac_home)
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.kdg_main))
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fl_container, homeFragment!!, "homeFragment")
            commit()
        }
    }

    /**
     * fragment隐藏
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        // Only pages that have been created are hidden. Before the settings tab is first opened,
        // this hides only the home page.
        homeFragment?.let { transaction.hide(it) }
        toolsFragment?.let { transaction.hide(it) }
    }

    private fun resetTabColors() {
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.kdg_i9b))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.kdg_i9b))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.drawable.kdg_tab_home)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.drawable.kdg_tab_man)
    }


    override fun initData() {
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            loadInter()
            resetTabColors()
            // Hiding and adding or showing go into one commit, so only the chosen page is visible
            // afterwards. For example, the first tap on the settings tab hides home and adds a new
            // SettingsFragment. A later tap on the home tab hides both pages and shows home.
            val tx = supportFragmentManager.beginTransaction()
            hideFragments(tx)
            if (homeFragment == null) {
                homeFragment = BatteryGuideFragment()
                tx.add(R.id.fl_container, homeFragment!!, "homeFragment")
            } else tx.show(homeFragment!!)
            findViewById<ImageView>(R.id.iv_one).setImageResource(R.drawable.kdg_tab_ac_home)
            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.kdg_main))
            tx.commit()
        }

        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
            loadInter()
            resetTabColors()
            val tx = supportFragmentManager.beginTransaction()
            hideFragments(tx)
            if (toolsFragment == null) {
                toolsFragment = SettingsFragment()
                // This page is added without a tag, so the lookup in onActivityResult never finds
                // it.
                tx.add(R.id.fl_container, toolsFragment!!)
            } else tx.show(toolsFragment!!)
            findViewById<ImageView>(R.id.iv_two).setImageResource(R.drawable.kdg_tab_ac_man)
            findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.kdg_main))
            tx.commit()
        }

    }


    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: with lastBackPressTime at 0, a press at 10000 ms shows the toast and stores
        // 10000. A press at 11500 ms is 1500 apart and opens the confirmation. A press at 12500 ms
        // would instead show the toast again and store the new time.
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            // finish runs only from the callback given to showExitConfirm. lastBackPressTime is
            // not updated on this path, so another quick press opens the confirmation again.
            showExitConfirm(this) {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This is null if no fragment with that tag is attached, and then the result is dropped.
        val f = supportFragmentManager.findFragmentByTag("homeFragment")
        f?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
