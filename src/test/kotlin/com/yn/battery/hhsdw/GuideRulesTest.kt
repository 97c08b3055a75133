/*
 * Checks the 30-minute rule through the guide, home and result screens. A guide_*_time key saved
 * 29 minutes ago or less counts as done; one saved 31 or more minutes ago, or never saved, counts
 * as pending. Each test sets times with save, which stores now minus the given minutes, then
 * launches and reads visibility, texts and background resource ids. The pending set decides the
 * count shown, which card is highlighted, and which page a result screen offers next.
 */
package com.yn.battery.hhsdw

import android.view.View
import android.widget.TextView
import com.calvetec.saver.ui.activity.BatteryResultActivity
import com.calvetec.saver.ui.activity.BatterySpeedupActivity
import com.calvetec.saver.ui.activity.BrightnessGuideActivity
import com.calvetec.saver.ui.activity.OverchargeActivity
import com.calvetec.saver.ui.activity.PowerOptimizeActivity
import com.calvetec.saver.ui.activity.SpeedUpActivity2
import com.calvetec.saver.ui.activity.SpeedupActivity
import com.quameza.app.main.MainActivity
import com.teltator.battery.app.guide.GuideActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The 30-minute rules of app.ui.helper, through the screens that use them. */
class GuideRulesTest : AppTest() {
    /**
     * True only for VISIBLE; INVISIBLE and GONE both read as false.
     */
    private fun visible(id: Int) = top.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Gives the resource id the view's background drawable was created from, so cards are compared
     * by id rather than by pixels.
     */
    private fun background(id: Int) = shadowOf(top.findViewById<View>(id).background).createdFromResId

    @Test
    fun firstInstallGuideShowsEachCardsStateTheCountAndTheFirstPending() {
        // 10 minutes ago is done and 31 is pending; with the other two guide keys unset, three of
        // the four are pending, shown as 3项.
        save("guide_xthdyh_time", 10)
        save("guide_sdgl_time", 31)
        launch(afterFirstInstall = false)
        assertTop<GuideActivity>()
        assertEquals("3项", text(R.id.tv_number))
        assertEquals(listOf(true, false, false), listOf(visible(R.id.im_fun1_complete), visible(R.id.tv_fun1_commit), visible(R.id.lv_fun1)))
        assertEquals(listOf(false, true, true), listOf(visible(R.id.im_fun2_complete), visible(R.id.tv_fun2_commit), visible(R.id.lv_fun2)))
        // The first pending card, fun2, gets the active background, and the done fun1 gets the
        // disabled one.
        assertEquals(R.mipmap.bg_function_guide, background(R.id.rl_fun2))
        assertEquals(R.mipmap.bg_function_disable_guide, background(R.id.rl_fun1))
    }

    @Test
    fun firstInstallGuideWithNothingPendingGoesHome() {
        // 29 minutes is still inside the window for all four keys, so nothing is pending and the
        // guide forwards straight to MainActivity.
        listOf("guide_xthdyh_time", "guide_sdgl_time", "guide_dcjkbh_time", "guide_yxhd_time").forEach { save(it, 29) }
        launch(afterFirstInstall = false)
        assertTop<MainActivity>()
    }

    @Test
    fun homeCountsAndHighlightsTheFirstPendingCheck() {
        launch()
        // With nothing saved, all four home checks are pending: the first, ll_pmsd, gets
        // 0x7f0d003d, and the later pending ll_dcjw gets 0x7f0d003e.
        assertEquals("发现4个易造成电池损耗", text(R.id.tv_center_number))
        assertEquals(0x7f0d003d, background(R.id.ll_pmsd))
        assertEquals(0x7f0d003e, background(R.id.ll_dcjw))
        closeApp()
        // pmsd at 5 and cool at 29 minutes are done, gcbh at 45 is pending and dcsp is unset, so
        // the count is 2 and 0x7f0d003d moves to ll_gcbh.
        save("guide_pmsd_time", 5)
        save("guide_cool_time", 29)
        save("guide_gcbh_time", 45)
        launch()
        assertEquals("发现2个易造成电池损耗", text(R.id.tv_center_number))
        assertEquals(0x7f0d003e, background(R.id.ll_pmsd))
        assertEquals(0x7f0d003d, background(R.id.ll_gcbh))
    }

    @Test
    fun homeHidesTheCountWhenNothingIsPending() {
        listOf("guide_pmsd_time", "guide_cool_time", "guide_gcbh_time", "guide_dcsp_time").forEach { save(it, 1) }
        launch()
        assertEquals(View.GONE, top.findViewById<TextView>(R.id.tv_center_number).visibility)
        // With every check done, all four cards share the same background id.
        listOf(R.id.ll_pmsd, R.id.ll_dcjw, R.id.ll_gcbh, R.id.ll_dcsp).forEach { assertEquals(0x7f0d003e, background(it)) }
    }

    @Test
    fun doneAndPendingCardsLoadTheirPinnedResources() {
        save("guide_xthdyh_time", 1)
        save("guide_pmsd_time", 1)
        launch()
        // These literal ids must equal the generated R values, so they need updating whenever the
        // resource ids shift.
        assertEquals(0x7f0d0043, background(R.id.ll_top_info))
        assertEquals(0x7f08007c, background(R.id.tv_commit))
        assertEquals(top.resources.getColor(0x7f060156, null), top.findViewById<TextView>(R.id.tv_tip).currentTextColor)
        assertEquals(0x7f0d0036, shadowOf(top.findViewById<android.widget.ImageView>(R.id.im_pmsd).drawable).createdFromResId)
        assertEquals(0x7f0d002e, shadowOf(top.findViewById<android.widget.ImageView>(R.id.im_dcjw).drawable).createdFromResId)
        assertEquals(0x7f08006b, background(R.id.tv_commit_hphd))
        assertEquals(0x7f08005e, background(R.id.tv_pre))
    }

    @Test
    fun resultOffersTheNextPendingPageOtherThanItsOwn() {
        launch()
        click(R.id.ll_pmsd)
        advance(3000)
        assertTop<BatteryResultActivity>()
        assertEquals("屏幕省电完成", text(R.id.tv_common_title))
        // Its own page (1) is skipped even though it was pending: the next is overcharge (2).
        assertEquals("过充保护", text(R.id.tv_title))
        // The offer button counts down one second per second from 5; when it runs out, the offered
        // page opens by itself.
        assertEquals("开启保护(5S)", text(R.id.tv_commit))
        advance(1000)
        assertEquals("开启保护(4S)", text(R.id.tv_commit))
        advance(4500)
        assertTop<OverchargeActivity>()
    }

    @Test
    fun eachOfferedTypeLabelsItsButtonAndOpensItsPage() {
        val keys = listOf("guide_pmsd_time", "guide_gcbh_time", "guide_dcsp_time", "guide_wlhd_time", "guide_sjjs_time")
        val buttons = listOf("耗电优化", "开启保护", "深度清理", "延迟待机", "立即加速")
        val pages = listOf(BrightnessGuideActivity::class.java, OverchargeActivity::class.java,
            BatterySpeedupActivity::class.java, SpeedUpActivity2::class.java, SpeedupActivity::class.java)
        // Each pass marks the first type keys as done, so the offer falls on keys[type]: type 2
        // marks pmsd and gcbh and expects the dcsp button and BatterySpeedupActivity. The result
        // comes from the system optimise flow on tv_commit.
        for (type in 0..5) {
            closeApp()
            keys.take(type).forEach { save(it, 1) }
            launch()
            click(R.id.tv_commit)
            advance(4600)
            assertTop<BatteryResultActivity>()
            // At type 5 all five keys are done, so there is no offer to click.
            if (type == 5) break
            // substringBefore drops the countdown suffix from the button text.
            assertEquals(buttons[type], text(R.id.tv_commit).substringBefore("("))
            click(R.id.tv_commit)
            assertEquals(pages[type], top.javaClass)
        }
        // Nothing pending: no offer and no countdown.
        assertEquals(View.GONE, top.findViewById<View>(R.id.ll_guide_info).visibility)
        advance(7000)
        assertTop<BatteryResultActivity>()
    }

    @Test
    fun resultFromOtherSourcesOffersTheFirstPendingPage() {
        // pmsd was done 3 minutes ago, so the system optimise result passes it by and offers
        // overcharge.
        save("guide_pmsd_time", 3)
        launch()
        click(R.id.tv_commit)
        advance(4600)
        assertTop<BatteryResultActivity>()
        assertEquals("系统耗电优化完成", text(R.id.tv_common_title))
        assertEquals("过充保护", text(R.id.tv_title))
    }

    @Test
    fun resultInsideTheWindowKeepsTheSavedTime() {
        save("guide_wlhd_time", 10)
        // The key is read straight from the app_settings file before and after the run; the two
        // values must match, so a run inside the window leaves the time as it was.
        val saved = app.getSharedPreferences("app_settings", 0).getLong("guide_wlhd_time", 0)
        launch()
        click(R.id.ll_wlhd)
        advance(4300)
        assertTop<BatteryResultActivity>()
        assertEquals("应用网络请求正常", text(R.id.tv_text))
        assertEquals(saved, app.getSharedPreferences("app_settings", 0).getLong("guide_wlhd_time", 0))
    }

    @Test
    fun backOnAFunctionOpensTheGuideOnlyOnFirstInstall() {
        // On first install, back from a function page reopens the guide as the only screen. Back
        // from the guide goes home, and after that back from a function returns to home.
        launch(afterFirstInstall = false)
        click(R.id.rl_fun1)
        assertTop<PowerOptimizeActivity>()
        top.onBackPressed()
        advance(200)
        assertTop<GuideActivity>()
        assertEquals(1, stack.size)
        top.onBackPressed()
        advance(200)
        assertTop<MainActivity>()
        click(R.id.tv_commit)
        top.onBackPressed()
        advance(200)
        assertTop<MainActivity>()
    }
}
