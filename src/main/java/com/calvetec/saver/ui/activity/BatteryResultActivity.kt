/*
 * Shows a result screen after one of several battery or phone optimizations, chosen by the
 * "from_statu" intent extra, and then steers the user toward another optimization. initView fills
 * the result texts for sources 1 to 11. For each source it also saves a timestamp in SpUtils and
 * posts an ItemType event on EventBus, at most once per 30 minutes. initData asks finishPageGuide
 * for a guide type, and showResultContent fills the guide card for that type and starts a
 * six-second countdown from the loadFull callback. When the countdown ends or the commit button is
 * tapped, openResultPage cancels the timer, logs an analytics event for sources 6 to 9 when the
 * page came from a guide page, opens the activity for the guide type and closes this page.
 */
package com.calvetec.saver.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import app.ui.helper.BatteryStateManager
import app.ui.helper.finishPageGuide
import app.ui.helper.finshJudge
import app.ui.helper.loadInterNative
import app.ui.helper.loadFull
import app.ui.helper.randomInt
import app.core.util.common.ClickBinder
import app.base.common.util.SpUtils
import app.util.StatusBarHelper
import com.calvetec.saver.ui.base.BaseActivity
import com.galtarel.jvnveaa.model.ItemType
import com.umeng.analytics.MobclickAgent
import com.yn.battery.hhsdw.R
import kotlinx.android.synthetic.main.activity_battery_result.*
import java.util.Date
import java.util.Random
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class BatteryResultActivity : BaseActivity() {
    /**
     * Set from the "ifFromGuidePage" extra, defaulting to false, and only used to decide whether
     * the analytics events for sources 6 to 9 are sent, both here and in openResultPage.
     */
    var fromGuidePage: Boolean = false
    /**
     * Kept so onDestroy and openResultPage can cancel the running countdown; it stays null for
     * guide type 0 or until loadFull runs its callback.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * The guide type handed to showResultContent; openResultPage maps 1 to 5 onto a target
     * activity, and any other value opens nothing.
     */
    var resultType: Int = 0

    /**
     * Back is routed through finshJudge instead of the default handling. The title back icon also
     * calls this.
     */
    override fun onBackPressed() {
        finshJudge()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops onFinish from calling openResultPage, and so from starting an
        // activity, after this page is already destroyed.
        countDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {
        // Sources 1 to 5 offer the next page other than their own through finishPageGuide. Every
        // other source, including 0 and 6 to 11, offers the first pending one.
        if (fromStatus !in 1..5) {
            finishPageGuide { showResultContent(it) }
        } else {
            finishPageGuide(true, fromStatus) { showResultContent(it) }
        }
    }

    // 来源页面类型
    var fromStatus = 1

    // 按类型展示引导内容
    fun showResultContent(from: Int) {
        // Stored because openResultPage reads it later to choose the next page. A value outside
        // 0..5 sets no texts, but loadFull still starts a countdown that only closes the page.
        resultType = from
        // Type 0 hides the guide info and finger animation views instead of filling texts; types 1
        // to 5 each set a title, two sub-lines and an icon.
        when (resultType) {
            0 -> {
                ll_guide_info.visibility = View.GONE
                lav_finger.visibility = View.GONE
            }
            1 -> {
                tv_title.text = "屏幕省电"
                tv_subhead.text = "检测到手机正在"
                tv_tip.text = "持续放电"
                im_image.setImageResource(R.mipmap.ic_screen)
            }
            2 -> {
                tv_title.text = "过充保护"
                tv_subhead.text = "电池容量实时检测"
                tv_tip.text = "避免过充"
                im_image.setImageResource(R.mipmap.ic_charge)
            }
            3 -> {
                tv_title.text = "电池碎片"
                tv_subhead.text = "存在大量缓存垃圾"
                tv_tip.text = "占用内存"
                im_image.setImageResource(R.mipmap.ic_clean)
            }
            4 -> {
                tv_title.text = "网络耗电优化"
                tv_subhead.text = "检测到后台程序"
                tv_tip.text = "异常耗电"
                im_image.setImageResource(R.mipmap.ic_network)
            }
            5 -> {
                tv_title.text = "手机优化"
                tv_subhead.text = "运行速度过慢"
                tv_tip.text = "严重卡顿"
                im_image.setImageResource(R.mipmap.ic_phone)
            }
        }
        //开始展示内心，6秒后自动跳转
        when (resultType) {
            0 -> {
            }
            1 -> tv_commit.text = "耗电优化"
            2 -> tv_commit.text = "开启保护"
            3 -> tv_commit.text = "深度清理"
            4 -> tv_commit.text = "延迟待机"
            5 -> tv_commit.text = "立即加速"
        }

        // The countdown starts only once loadFull runs. Type 0 never counts down, and its button
        // keeps whatever text the layout gave it.
        loadFull {
            if (resultType == 0) return@loadFull
            startCountdown(from)
        }
        // The callback is bound on each showResultContent call, and a tap runs the same
        // openResultPage path as the countdown finishing.
        ClickBinder.bindClick(tv_commit, object : ClickBinder.OnClickCallback {
            override fun onClick() {
                openResultPage()
            }
        })
    }

    private fun startCountdown(resultType: Int) {
        // Runs 6000 ms with ticks every 1000 ms; the timer is stored in the field before start so
        // it can be cancelled from anywhere in the activity.
        countDownTimer = object : CountDownTimer(6000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so a tick at 5998 ms left shows 5 and one at 999 ms
                // gives 0, which the next line skips, leaving the previous label in place until
                // onFinish.
                val S = (millisUntilFinished / 1000).toInt()
                if (S == 0) return
                // The parameter shadows the resultType field but carries the same value, since
                // showResultContent passes its own argument.
                when (resultType) {
                    1 -> tv_commit.text = "耗电优化(${S}S)"
                    2 -> tv_commit.text = "开启保护(${S}S)"
                    3 -> tv_commit.text = "深度清理(${S}S)"
                    4 -> tv_commit.text = "延迟待机(${S}S)"
                    5 -> tv_commit.text = "立即加速(${S}S)"
                }
            }

            override fun onFinish() {
                openResultPage()
            }
        }.start()
    }

    fun openResultPage() {
        // Cancelling first means a tap before the countdown ends cannot be followed by a second
        // openResultPage call from onFinish.
        countDownTimer?.cancel()
        if (fromGuidePage) {
            // Only sources 6 to 9 have a click event here, and only when the page was opened from
            // a guide page; other sources log nothing.
            when (fromStatus) {
                6 -> {
                    MobclickAgent.onEvent(this, "sjjs_result_click")
                }
                7 -> {
                    MobclickAgent.onEvent(this, "bdcs_result_click")
                }
                8 -> {
                    MobclickAgent.onEvent(this, "sjjw_result_click")
                }
                9 -> {
                    MobclickAgent.onEvent(this, "dcjc_result_click")
                }
            }
        }
        when (resultType) {
            1 -> startActivity<BrightnessGuideActivity>()
            2 -> startActivity<OverchargeActivity>()
            3 -> startActivity<BatterySpeedupActivity>()
            4 -> startActivity<SpeedUpActivity2>()
            5 -> startActivity<SpeedupActivity>()
        }
        // The page always closes, even when resultType is 0 or outside 1..5 and no next activity
        // was started.
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_battery_result
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingTop(this, rl_com_title)
        StatusBarHelper.setLightMode(this, false)
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        // A missing extra defaults to 1, the screen saving source; initData reads this field to
        // choose how finishPageGuide is called.
        fromStatus = intent.getIntExtra("from_statu", 1)
        intent.getStringExtra("bigCleanNumber")
        loadInterNative(fl_g_a)
        // Sources 1, 2, 3 and 5 always show their success texts and use the 30 minute check only
        // to limit the save and event. Sources 4 and 6 to 11 also use it to pick between a short
        // recent-run text and a fuller result.
        when (fromStatus) {
            1 -> {
                tv_common_title.text = "屏幕省电完成"
                tv_text.text = "屏幕异常已修复"
                tv_text1.text = "屏幕省电已开启"
                //保存标记
                if (Date().time - SpUtils.getLong("guide_pmsd_time") >= 30 * 60 * 1000) {
                    SpUtils.putLong("guide_pmsd_time", System.currentTimeMillis())
                    EventBus.getDefault().post(ItemType())
                }
            }
            2 -> {
                tv_common_title.text = "过充保护完成"
                tv_text.text = "过充保护已开启"
                tv_text1.text = "减少电池硬件损坏"
                if (Date().time - SpUtils.getLong("guide_gcbh_time") >= 30 * 60 * 1000) {
                    SpUtils.putLong("guide_gcbh_time", System.currentTimeMillis())
                    EventBus.getDefault().post(ItemType())
                }
            }
            3 -> {
                tv_common_title.text = "电池碎片清理完成"
                // Html.fromHtml turns the font and big tags into styled text, so only the random
                // count shows enlarged in the yellow colour.
                val telHtml = "<font color='#FFE800'><big>" + randomInt(2, 15) + "个</big></font>垃圾碎片已清理"
                tv_text.text = Html.fromHtml(telHtml)
                tv_text1.text = "整理碎片，提升电池实际容量"
                if (Date().time - SpUtils.getLong("guide_dcsp_time") >= 30 * 60 * 1000) {
                    SpUtils.putLong("guide_dcsp_time", System.currentTimeMillis())
                    EventBus.getDefault().post(ItemType())
                }
            }
            4 -> {
                tv_common_title.text = "网络耗电优化完成"
                if (Date().time - SpUtils.getLong("guide_wlhd_time") < 30 * 60 * 1000) {
                    tv_text.text = "应用网络请求正常"
                    tv_text1.text = "网络耗电已优化"
                } else {
                    val telHtml = "待机时长增加<font color='#FFE800'><big>" + randomInt(15, 29) + "分钟</big></font>"
                    tv_text.text = Html.fromHtml(telHtml)
                    tv_text1.text = "网络耗电已优化"
                    SpUtils.putLong("guide_wlhd_time", System.currentTimeMillis())
                    EventBus.getDefault().post(ItemType())
                }
            }
            5 -> {
                tv_common_title.text = "手机加速完成"
                // A "number" string extra is shown as the speed-up percentage when present;
                // otherwise a random value from randomInt(11, 39) is used.
                val telHtml = "手机已提速<font color='#FFE800'><big>" + (intent.getStringExtra("number") ?: randomInt(11, 39)) + "%</big></font>"
                tv_text.text = Html.fromHtml(telHtml)
                tv_text1.text = "已为您释放" + randomInt(400, 700) + "M内存"
                if (Date().time - SpUtils.getLong("guide_sjjs_time") >= 30 * 60 * 1000) {
                    SpUtils.putLong("guide_sjjs_time", System.currentTimeMillis())
                    EventBus.getDefault().post(ItemType())
                }
            }
            6 -> {
                // The result view event for sources 6 to 9 is sent when the page is created, and
                // the matching click event is sent later in openResultPage.
                if (fromGuidePage) {
                    MobclickAgent.onEvent(this, "sjjs_result")
                }
                tv_common_title.text = "系统耗电优化完成"
                if (Date().time - SpUtils.getLong("guide_xthdyh_time") < 30 * 60 * 1000) {
                    tv_text.text = "未发现系统异常"
                    tv_text1.text = "定期检测，提升电池健康"
                } else {
                    val telHtml = "已清除<font color='#FFE800'><big>" + randomInt(2, 15) + "个</big></font>耗电插件"
                    tv_text.text = Html.fromHtml(telHtml)
                    tv_text1.text = "定期检测，提升电池健康"
                    SpUtils.putLong("guide_xthdyh_time", System.currentTimeMillis())
                    EventBus.getDefault().post(ItemType())
                }
            }
            7 -> {
                if (fromGuidePage) {
                    MobclickAgent.onEvent(this, "bdcs_result")
                }
                tv_common_title.text = "省电管理优化完成"
                if (Date().time - SpUtils.getLong("guide_sdgl_time") < 30 * 60 * 1000) {
                    tv_text.text = "未发现耗电应用程序"
                    tv_text1.text = "省电中，目前手机状态佳"
                } else {
                    val telHtml = "已关闭<font color='#FFE800'><big>" + randomInt(2, 9) + "个</big></font>高耗电程序"
                    tv_text.text = Html.fromHtml(telHtml)
                    tv_text1.text = "延长待机时间" + randomInt(20, 40) + "分钟"
                    SpUtils.putLong("guide_sdgl_time", System.currentTimeMillis())
                    EventBus.getDefault().post(ItemType())
                }
            }
            8 -> {
                if (fromGuidePage) {
                    MobclickAgent.onEvent(this, "sjjw_result")
                }
                tv_common_title.text = "电池健康保护"
                if (Date().time - SpUtils.getLong("guide_dcjkbh_time") < 30 * 60 * 1000) {
                    tv_text.text = "电池已达最佳状态"
                    tv_text1.text = "定期检测，手机电池更耐用"
                } else {
                    tv_text.text = "电池保护中"
                    tv_text1.text = "异常放电已修复"
                    SpUtils.putLong("guide_dcjkbh_time", System.currentTimeMillis())
                    EventBus.getDefault().post(ItemType())
                }
            }
            9 -> {
                if (fromGuidePage) {
                    MobclickAgent.onEvent(this, "dcjc_result")
                }
                tv_common_title.text = "游戏耗电优化完成"
                if (Date().time - SpUtils.getLong("guide_yxhd_time") < 30 * 60 * 1000) {
                    tv_text.text = "游戏场景优化已完成"
                    tv_text1.text = "游戏中检测电池温度"
                } else {
                    tv_text.text = "耗电异常已优化"
                    tv_text1.text = "游戏中检测电池温度"
                    SpUtils.putLong("guide_yxhd_time", System.currentTimeMillis())
                    EventBus.getDefault().post(ItemType())
                }
            }
            10 -> {
                tv_common_title.text = "电池降温完成"
                if (Date().time - SpUtils.getLong("guide_cool_time") < 30 * 60 * 1000) {
                    tv_text.text = "降温已完成"
                    tv_text1.text = "试试别的炫酷功能吧"
                } else {
                    // toInt truncates the temperature: 40.9 becomes 40, giving a drop of 1 or 2,
                    // and 41.5 becomes 41, which is above 40 and gives a drop of 4 or 5. Anything
                    // below 30 gives 0.
                    val currentTemp: Int = BatteryStateManager.getInstance().getTemperature().toInt()
                    val drop = if (currentTemp in 30..40) {
                        Random().nextInt(2) + 1
                    } else if (BatteryStateManager.getInstance().getTemperature().toInt() > 40) {
                        Random().nextInt(2) + 4
                    } else {
                        0
                    }
                    // The stored temperature is lowered by the shown drop, so later reads of
                    // BatteryStateManager see the cooled value.
                    BatteryStateManager.getInstance().setTemperature(BatteryStateManager.getInstance().getTemperature() - drop)
                    tv_text.text = "成功降温了${drop}°C"
                    tv_text1.text = "降温后等待60s效果将达到最佳哦！"
                    SpUtils.putLong("guide_cool_time", System.currentTimeMillis())
                    EventBus.getDefault().post(ItemType())
                }
            }
            11 -> {
                tv_common_title.text = "视频耗电优化完成"
                if (Date().time - SpUtils.getLong("guide_sphd_time") < 30 * 60 * 1000) {
                    tv_text.text = "耗电优化已完成"
                    tv_text1.text = "视频下载，播放更省电"
                } else {
                    val telHtml = "视频播放可节省<font color='#FFE800'><big>" + randomInt(2, 9) + "%</big></font>电量"
                    tv_text.text = Html.fromHtml(telHtml)
                    tv_text1.text = "视频下载，播放更省电"
                    SpUtils.putLong("guide_sphd_time", System.currentTimeMillis())
                    EventBus.getDefault().post(ItemType())
                }
            }
        }

        // 返回
        ClickBinder.bindClick(iv_com_back, object : ClickBinder.OnClickCallback {
            override fun onClick() {
                onBackPressed()
            }
        })
    }
}
