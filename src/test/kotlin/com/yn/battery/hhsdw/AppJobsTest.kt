/*
 * Drives the app through its user jobs on the AppTest base. Each test launches through the
 * launcher intent, taps views by id, and moves virtual time on with advance. It then checks which
 * activity is on top, the result type in its from_statu extra, and the texts shown. runsToResult
 * holds the common path from a home card through its scan page to BatteryResultActivity. Tests
 * that call closeApp and launch again rely on stored preferences and sticky broadcasts outliving
 * the screens, since closeApp only destroys activities and stops Koin.
 */
package com.yn.battery.hhsdw

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.BatteryManager
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.base.common.util.SpUtils
import app.ui.helper.BatteryStateManager
import com.calvetec.saver.ui.activity.BatteryOptimizeActivity
import com.calvetec.saver.ui.activity.BatteryResultActivity
import com.calvetec.saver.ui.activity.BatterySpeedupActivity
import com.calvetec.saver.ui.activity.BrightnessGuideActivity
import com.calvetec.saver.ui.activity.CoolingActivity
import com.calvetec.saver.ui.activity.CoolingActivity2
import com.calvetec.saver.ui.activity.GuideActivity
import com.calvetec.saver.ui.activity.OverchargeActivity
import com.calvetec.saver.ui.activity.PowerManageActivity
import com.calvetec.saver.ui.activity.PowerOptimizeActivity
import com.calvetec.saver.ui.activity.SpeedUpActivity
import com.calvetec.saver.ui.activity.SpeedUpActivity2
import com.calvetec.saver.ui.activity.SpeedupActivity
import com.calvetec.saver.ui.activity.SplashActivity
import com.main.app.ui.settings.AboutActivity
import com.selrilor.mvnsghes.adapter.IconGridAdapter
import com.state.battery.viewmodel.BatteryInfo
import com.state.battery.viewmodel.BatteryViewModel
import com.state.battery.viewmodel.NetworkState
import com.main.app.ui.settings.SettingsFragment
import com.main.app.ui.settings.UsageAnimActivity
import com.quameza.app.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** The jobs a user runs, each from the launcher through the screens the app opens. */
class AppJobsTest : AppTest() {
    /**
     * Each result screen checked here carries its result type in this extra; -1 means the extra is
     * absent, so a missing type never equals an expected one.
     */
    private fun result(): Int = top.intent.getIntExtra("from_statu", -1)

    /** Taps a home card, lets its scan run, and checks the result type it ends in. */
    private fun runsToResult(card: Int, screen: Class<*>, ms: Long, type: Int, title: String) {
        launch()
        click(card)
        assertEquals(screen, top.javaClass)
        // click already moved time on by one 100 ms step; ms then covers the scan in whole 100 ms
        // steps, so 4600 runs 46 steps.
        advance(ms)
        assertTop<BatteryResultActivity>()
        assertEquals(type, result())
        assertEquals(title, text(R.id.tv_common_title))
    }

    @Test
    fun launchOpensTheGuideOnFirstInstallAndHomeLater() {
        // Without afterFirstInstall the isFirstInstallApp flag stays unset, so the launcher route
        // ends on the guide; the next plain launch() sets it and lands on MainActivity.
        launch(afterFirstInstall = false)
        // Qualified because the imported com.calvetec GuideActivity is a different class with the
        // same simple name.
        assertTop<com.teltator.battery.app.guide.GuideActivity>()
        closeApp()
        launch()
        assertTop<MainActivity>()
        assertTrue((top as MainActivity).homeFragment!!.isAdded)
    }

    @Test
    fun tabsSwitchBetweenHomeAndSettings() {
        launch()
        val main = top as MainActivity
        // ll_two shows toolsFragment and hides homeFragment, and the tab labels swap colours:
        // tv_two takes kdg_main and tv_one kdg_i9b.
        click(R.id.ll_two)
        assertTrue(main.toolsFragment!!.isVisible)
        assertFalse(main.homeFragment!!.isVisible)
        assertEquals(top.getColor(R.color.kdg_main), top.findViewById<android.widget.TextView>(R.id.tv_two).currentTextColor)
        assertEquals(top.getColor(R.color.kdg_i9b), top.findViewById<android.widget.TextView>(R.id.tv_one).currentTextColor)
        click(R.id.ll_one)
        assertTrue(main.homeFragment!!.isVisible)
        assertFalse(main.toolsFragment!!.isVisible)
    }

    @Test
    fun backTwiceAsksBeforeLeaving() {
        launch()
        // The first back press only shows a toast and opens no dialog; the second opens a dialog
        // whose positive button finishes every screen, and advance then destroys them until the
        // stack is empty.
        top.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertEquals(null, dialog())
        top.onBackPressed()
        click(android.R.id.button1)
        assertTrue(stack.isEmpty())
    }

    @Test
    fun systemPowerOptimiseRunsTheBarToTheResult() =
        runsToResult(R.id.tv_commit, PowerOptimizeActivity::class.java, 4600, 6, "系统耗电优化完成")

    @Test
    fun powerManageTicksEachAppThenShowsTheResult() =
        runsToResult(R.id.tv_commit_hdtx, PowerManageActivity::class.java, 3000, 7, "省电管理优化完成")

    @Test
    fun batteryHealthShowsTheRemainingTimeFromTheLevel() {
        launch()
        click(R.id.tv_commit_dcxf)
        // The network state arrives before the first level and does not change after it.
        ViewModelProviders.of(top as BatteryOptimizeActivity).get(BatteryViewModel::class.java).run {
            networkState.value = NetworkState(true)
            batteryInfo.value = BatteryInfo(45)
        }
        // Level 45 shows 7 h 30 min and level 75 below shows 12 h 30 min, that is 450 and 750
        // minutes, ten minutes per percent.
        assertEquals("7小时30分钟", text(R.id.tv_time))
        closeApp()
        // The view model is not touched in the second run, so the 75 shown after relaunch comes
        // from this sticky battery broadcast.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 75))
        launch()
        click(R.id.tv_commit_dcxf)
        assertTop<BatteryOptimizeActivity>()
        assertEquals("12小时30分钟", text(R.id.tv_time))
        advance(3100)
        assertEquals(8, result())
    }

    @Test
    fun screenSavingTicksThreeItems() =
        runsToResult(R.id.ll_pmsd, BrightnessGuideActivity::class.java, 2500, 1, "屏幕省电完成")

    @Test
    fun coolingShowsAppsAndTemperatureThenLowersIt() {
        // EXTRA_TEMPERATURE is in tenths of a degree, so 425 is 42.5 °C, shown truncated as 42.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 425))
        launch()
        click(R.id.ll_dcjw)
        assertTop<CoolingActivity>()
        assertEquals("42", text(R.id.tv_number))
        // One step lets the app list fill before its first row is tapped.
        advance(100)
        val apps = top.findViewById<RecyclerView>(R.id.app_list)
        apps.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue((apps.adapter as IconGridAdapter).data[0].isSelect)
        click(R.id.tv_commit)
        assertTop<CoolingActivity2>()
        // Recreated, as on rotation: the destroyed screen must not open a result screen too.
        val destroyed = stack.removeAt(stack.lastIndex).pause().stop().destroy()
        stack += Robolectric.buildActivity(CoolingActivity2::class.java, destroyed.intent).setup()
        advance(3100)
        assertEquals(10, result())
        // Exactly one result screen is open, from the recreated instance only.
        assertEquals(1, stack.count { it.get() is BatteryResultActivity })
        // The stored temperature must end at 38.5 or 37.5, a drop of 4 or 5, and the text shows
        // that drop as a whole number.
        val drop = 42.5f - BatteryStateManager.getInstance().getTemperature()
        assertTrue(drop == 4f || drop == 5f)
        assertEquals("成功降温了${drop.toInt()}°C", text(R.id.tv_text))
    }

    @Test
    fun overchargeProtectionTicksFourItems() =
        runsToResult(R.id.ll_gcbh, OverchargeActivity::class.java, 2600, 2, "过充保护完成")

    @Test
    fun batteryFragmentsCountToFullThenShowTheResult() {
        launch()
        click(R.id.ll_dcsp)
        assertTop<BatterySpeedupActivity>()
        advance(2100)
        assertEquals("100%", text(R.id.tv_speedup))
        advance(500)
        assertEquals(3, result())
    }

    @Test
    fun videoPowerSavingScanMarksItsCardDone() {
        runsToResult(R.id.ll_hphd, SplashActivity::class.java, 2100, 11, "视频耗电优化完成")
        // Back from the result plus two steps returns to home, where the card's button now shows
        // its done label.
        top.onBackPressed()
        advance(200)
        assertTop<MainActivity>()
        assertEquals("已优化", text(R.id.tv_commit_hphd))
    }

    @Test
    fun gamePowerTicksFourItems() =
        runsToResult(R.id.ll_yxhd, GuideActivity::class.java, 2600, 9, "游戏耗电优化完成")

    @Test
    fun networkPowerCountsForFourSeconds() =
        runsToResult(R.id.ll_wlhd, SpeedUpActivity2::class.java, 4200, 4, "网络耗电优化完成")

    @Test
    fun phoneSpeedUpEstimatesCountsDownAndSpeeds() {
        launch()
        // The first run is left through im_back after 4.2 s; the second tap must again start at
        // SpeedupActivity and then move on to SpeedUpActivity, a class whose name differs only in
        // case.
        click(R.id.tv_pre)
        advance(4200)
        click(R.id.im_back)
        assertTop<MainActivity>()
        click(R.id.tv_pre)
        assertTop<SpeedupActivity>()
        advance(4200)
        assertTop<SpeedUpActivity>()
        // The estimate shown before speeding up must reappear unchanged in the result text.
        val estimate = Regex("本次预计可提速：(\\d+)%").matchEntire(text(R.id.tv_number))!!.groupValues[1]
        advance(6100)
        assertEquals("提速中", text(R.id.tv_commit))
        // While the button shows its in-progress text a dialog is open; 2.2 s later the result
        // screen carries type 5.
        assertNotNull(dialog())
        advance(2200)
        assertEquals(5, result())
        assertEquals("手机加速完成", text(R.id.tv_common_title))
        assertEquals("手机已提速$estimate%", text(R.id.tv_text))
    }

    @Test
    fun autoUpdateSwitchStaysFlippedOnTheNextStart() {
        launch()
        click(R.id.ll_two)
        // The switch state is stored, so after closeApp and a fresh launch the settings tab shows
        // it still selected.
        click(R.id.iv_check)
        assertTrue(top.findViewById<ImageButton>(R.id.iv_check).isSelected)
        closeApp()
        launch()
        click(R.id.ll_two)
        assertTrue(top.findViewById<ImageButton>(R.id.iv_check).isSelected)
    }

    @Test
    fun aboutShowsTheVersionName() {
        launch()
        click(R.id.ll_two)
        click(R.id.rl_gywm)
        assertTop<AboutActivity>()
        assertEquals("V1.0.0", text(R.id.tv_version))
    }

    /**
     * Each confirmation dialog is accepted through button1. The exit comes between 2.8 and 3.1 s
     * after the toast, so screens remain at 2800 ms and the stack is empty 300 ms later, with
     * logged_out stored as true.
     */
    private fun confirmClosesEveryScreen(row: Int, dialogs: Int, toast: String) {
        launch()
        click(R.id.ll_two)
        click(row)
        repeat(dialogs) { click(android.R.id.button1) }
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        advance(2800)
        assertTrue(stack.isNotEmpty())
        advance(300)
        assertTrue(stack.isEmpty())
        assertTrue(SpUtils.getBoolean("logged_out"))
    }

    @Test
    fun cancellingTheAccountClosesEveryScreen() =
        confirmClosesEveryScreen(R.id.rl_account_unregist, 2, "已注销，3s后将自动退出应用")

    @Test
    fun revokingTheAgreementClosesEveryScreen() =
        confirmClosesEveryScreen(R.id.rl_delete_user, 1, "已撤销协议，3s后将自动退出应用")

    @Test
    fun usageAnimationRunsInABottomStrip() {
        // Built directly rather than through launch, so no launcher or guide logic runs; the frame
        // animation is already running after setup even though Choreographer frames are paused.
        val activity = Robolectric.buildActivity(UsageAnimActivity::class.java).setup().get()
        assertEquals(Gravity.BOTTOM, activity.window.attributes.gravity)
        val drawable = activity.findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        assertTrue(drawable.isRunning)
    }
}
