/*
 * Shows a first-install guide screen that lists four optimization functions, marks each one as
 * pending or done, and highlights the one to do next. Every onResume calls refreshAppCount, which
 * asks firstInstallGuideStateJudge for each function's state and firstInstallGuidePriorityJudge
 * for the next position, so the list is redrawn after returning from a function screen. Tapping a
 * row opens that function's activity with the extra ifFromGuidePage set to true. The shared
 * "isGuide" preference is set in initView and cleared in showGuideHighlight, which limits
 * loadInter to the first highlight after each creation. The system back key, the back icon and a
 * priority position of 0 all end in goToHome, which finishes this screen.
 */
package com.teltator.battery.app.guide

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import app.ui.helper.firstInstallGuidePriorityJudge
import app.ui.helper.firstInstallGuideStateJudge
import app.ui.helper.firstInstallNoGuideNumber
import app.ui.helper.loadInter
import com.quameza.app.main.MainActivity
import com.calvetec.saver.ui.activity.BatteryOptimizeActivity
import com.calvetec.saver.ui.activity.GuideActivity as GameOptimizeActivity
import com.calvetec.saver.ui.activity.PowerManageActivity
import com.calvetec.saver.ui.activity.PowerOptimizeActivity
import com.calvetec.saver.ui.base.BaseActivity
import com.umeng.analytics.MobclickAgent
import com.yn.battery.hhsdw.R
import app.base.common.util.SpUtils
import app.util.StatusBarHelper
import app.core.util.common.ClickBinder
import kotlinx.android.synthetic.main.activity_guide.*
import org.jetbrains.anko.startActivity

class GuideActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_guide


    /**
     * Logs the back event, then leaves through goToHome instead of the default back handling, so
     * every exit opens MainActivity and finishes this screen.
     */
    override fun onBackPressed() {
        MobclickAgent.onEvent(this, "guidepage_back")
        goToHome()
    }

    /**
     * Refreshes on every resume, not only on creation, so the rows reflect anything completed in a
     * function screen launched from here.
     */
    override fun onResume() {
        super.onResume()
        refreshAppCount()
    }

    /**
     * Returns all four rows to the disabled background and hides their lv_ views. refreshAppCount
     * calls this before the priority callback, so a row highlighted on an earlier resume does not
     * stay highlighted next to the newly chosen one.
     */
    fun resetFunctionViews() {
        rl_fun1.background = resources.getDrawable(R.mipmap.bg_function_disable_guide, null)
        rl_fun2.background = resources.getDrawable(R.mipmap.bg_function_disable_guide, null)
        rl_fun3.background = resources.getDrawable(R.mipmap.bg_function_disable_guide, null)
        rl_fun4.background = resources.getDrawable(R.mipmap.bg_function_disable_guide, null)

        lv_fun1.visibility = View.GONE
        lv_fun2.visibility = View.GONE
        lv_fun3.visibility = View.GONE
        lv_fun4.visibility = View.GONE
    }

    // Runs only while the guide flag is still set, then clears it.
    fun showGuideHighlight() {
        if (SpUtils.getBoolean("isGuide")) {
            SpUtils.put("isGuide", false)
            loadInter()
        }
    }

    /**
     * Binds the back icon and the four function rows. Each row sends its own analytics key before
     * starting its activity.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Set on every creation, so the first guide step handled afterwards runs loadInter once;
        // later steps see the flag cleared and skip it.
        SpUtils.put("isGuide", true)
        MobclickAgent.onEvent(this, "guidepage")
        // The back icon goes through onBackPressed, so it logs the same event and takes the same
        // exit as the system back key.
        ClickBinder.bindClick(im_back, object : ClickBinder.OnClickCallback {
            override fun onClick() {
                onBackPressed()
            }
        })
        ClickBinder.bindClick(rl_fun1, object : ClickBinder.OnClickCallback {
            override fun onClick() {
                MobclickAgent.onEvent(this@GuideActivity, "gp_click_sjjs")
                this@GuideActivity.startActivity<PowerOptimizeActivity>(
                    Pair<String, Any?>("ifFromGuidePage", true)
                )
            }
        })
        ClickBinder.bindClick(rl_fun2, object : ClickBinder.OnClickCallback {
            override fun onClick() {
                MobclickAgent.onEvent(this@GuideActivity, "gp_click_bdcs")
                this@GuideActivity.startActivity<PowerManageActivity>(
                    Pair<String, Any?>("ifFromGuidePage", true)
                )
            }
        })

        ClickBinder.bindClick(rl_fun3, object : ClickBinder.OnClickCallback {
            override fun onClick() {
                MobclickAgent.onEvent(this@GuideActivity, "gp_click_sjjw")
                this@GuideActivity.startActivity<BatteryOptimizeActivity>(
                    Pair<String, Any?>("ifFromGuidePage", true)
                )
            }
        })
        ClickBinder.bindClick(rl_fun4, object : ClickBinder.OnClickCallback {
            override fun onClick() {
                MobclickAgent.onEvent(this@GuideActivity, "gp_click_dcjc")
                this@GuideActivity.startActivity<GameOptimizeActivity>(
                    Pair<String, Any?>("ifFromGuidePage", true)
                )
            }
        })

    }

    override fun initData() {
        StatusBarHelper.setPaddingTop(this, ll_top_info)
    }

    /**
     * Redraws the pending counter, each row's pending or done state and the highlighted next step,
     * in that order. resetFunctionViews sits between the state requests and the priority request.
     */
    fun refreshAppCount() {
        // The number from firstInstallNoGuideNumber is wrapped in a colored font tag and followed
        // by a fixed suffix, then rendered through Html.fromHtml.
        tv_number.text = Html.fromHtml("<font color='#FFE800'>" + firstInstallNoGuideNumber() + "</font>项")
        // A functionCode of 0 is treated as not yet done: the row shows its commit label and hides
        // its completion icon. Any other code hides the label and shows the icon. Row 1 also
        // switches its tip between white and grey.
        firstInstallGuideStateJudge(1) { functionCode: Int ->
            if (functionCode == 0) {
                tv_fun1_tip.setTextColor(resources.getColor(R.color.white))
            } else {
                tv_fun1_tip.setTextColor(resources.getColor(R.color.grey_aaa))
            }
            tv_fun1_commit.visibility = if (functionCode == 0) View.VISIBLE else View.GONE
            im_fun1_complete.visibility = if (functionCode == 0) View.GONE else View.VISIBLE

        }
        // Besides the title color, row 2 rebuilds its tip markup so that the leading phrase is
        // drawn in one of two colors depending on the state.
        firstInstallGuideStateJudge(2) { functionCode: Int ->
            if (functionCode == 0) {
                tv_fun2.setTextColor(resources.getColor(R.color.white))
                tv_fun2_tip.text = Html.fromHtml("<font color='#FF4B40'>多个应用</font>在后台偷偷耗电")
            } else {
                tv_fun2.setTextColor(resources.getColor(R.color.grey_666))
                tv_fun2_tip.text = Html.fromHtml("<font color='#999999'>多个应用</font>在后台偷偷耗电")
            }
            tv_fun2_commit.visibility = if (functionCode == 0) View.VISIBLE else View.GONE
            im_fun2_complete.visibility = if (functionCode == 0) View.GONE else View.VISIBLE
        }
        firstInstallGuideStateJudge(3) { functionCode: Int ->
            if (functionCode == 0) {
                tv_fun3.setTextColor(resources.getColor(R.color.white))
            } else {
                tv_fun3.setTextColor(resources.getColor(R.color.grey_666))
            }
            tv_fun3_commit.visibility = if (functionCode == 0) View.VISIBLE else View.GONE
            im_fun3_complete.visibility = if (functionCode == 0) View.GONE else View.VISIBLE
        }
        firstInstallGuideStateJudge(4) { functionCode: Int ->
            if (functionCode == 0) {
                // Row 4 swaps the font color inside its title markup instead of setting a text
                // color on the view.
                tv_fun4.text = Html.fromHtml("<font color='#FF4B40'>游戏</font>耗电优化")
            } else {
                tv_fun4.text = Html.fromHtml("<font color='#333333'>游戏</font>耗电优化")
            }
            tv_fun4_commit.visibility = if (functionCode == 0) View.VISIBLE else View.GONE
            im_fun4_complete.visibility = if (functionCode == 0) View.GONE else View.VISIBLE
        }
        resetFunctionViews()
        // Position 0 means there is no row to highlight, and it leaves the guide through
        // onBackPressed, which logs guidepage_back and calls goToHome. Positions 1 to 4 give the
        // matching row the active background, show its lv_ view and call showGuideHighlight. Any
        // other value leaves every row as resetFunctionViews left it.
        firstInstallGuidePriorityJudge { position ->
            when (position) {
                0 -> {
                    onBackPressed()
                }
                1 -> {
                    rl_fun1.background = resources.getDrawable(R.mipmap.bg_function_guide, null)
                    lv_fun1.visibility = View.VISIBLE
                    showGuideHighlight()
                }
                2 -> {
                    rl_fun2.background = resources.getDrawable(R.mipmap.bg_function_guide, null)
                    lv_fun2.visibility = View.VISIBLE
                    showGuideHighlight()
                }
                3 -> {
                    rl_fun3.background = resources.getDrawable(R.mipmap.bg_function_guide, null)
                    lv_fun3.visibility = View.VISIBLE
                    showGuideHighlight()
                }
                4 -> {
                    rl_fun4.background = resources.getDrawable(R.mipmap.bg_function_guide, null)
                    lv_fun4.visibility = View.VISIBLE
                    showGuideHighlight()
                }
            }

        }


    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses a MainActivity that is already in the task and closes the
     * activities above it. finish then removes this screen as well.
     */
    fun goToHome() {
        MobclickAgent.onEvent(this, "guidepage_tohome")
        val intent = Intent(this@GuideActivity, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        this@GuideActivity.startActivity(intent)
        finish()
    }

}
