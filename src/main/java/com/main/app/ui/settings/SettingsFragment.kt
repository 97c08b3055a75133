/*
 * Builds the settings screen. initData binds each row of the layout to a click handler that logs
 * an analytics event and then opens an agreement page, the about or feedback screen, an update
 * check, or the account-cancel and agreement-revoke dialogs. Views are looked up through
 * findCachedView, which stores findViewById results in viewCache until onDestroyView clears it.
 * The update check runs a coroutine on the main dispatcher that fetches a config entry, parses its
 * JSON into VersionInfo and shows UpdateDialog when the server version is newer. Confirming a
 * cancellation or a revocation posts exitRunnable on delayHandler with a 3000 ms delay.
 */
package com.main.app.ui.settings

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.google.gson.Gson
import com.main.app.ui.base.BaseFragment
import com.galtarel.jvnveaa.model.ConfigRequest
import com.galtarel.jvnveaa.model.VersionInfo
import com.umeng.analytics.MobclickAgent
import com.yn.battery.hhsdw.R

import java.util.HashMap

import app.account.ui.state.AccountState
import app.common.ui.helper.AppManager
import app.common.ui.helper.ChannelHelper
import app.common.ui.helper.SdkInitializer
import app.common.ui.helper.VersionUtils
import app.common.ui.helper.getVersionName
import app.feature.ui.ext.UserSettings
import app.network.api.client.RetrofitClient
import app.base.common.util.SpUtils
import app.base.common.util.ToastUtils
import app.core.util.common.ClickBinder
import app.ui.helper.click
import app.ui.helper.loadInterNative
import app.util.StatusBarHelper
import app.web.ui.page.agreement.AgreementHelper
import app.widget.ui.dialog.AccountCancelDialog
import app.widget.ui.dialog.RevokeAgreementDialog
import app.widget.ui.dialog.UpdateDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SettingsFragment : BaseFragment() {

    /**
     * Second-stage cancel dialog, built with mode 1 by showAccountCancelDialog; only its
     * confirmation schedules the exit.
     */
    private var accountCancelDialog: AccountCancelDialog? = null
    private var revokeAgreementDialog: RevokeAgreementDialog? = null
    /**
     * First-stage cancel dialog, built with mode 0 on the first click; its confirmation opens the
     * second stage instead of exiting.
     */
    private var unregisterDialog: AccountCancelDialog? = null
    /**
     * Holds the most recent update dialog; each newer-version result replaces it with a new
     * instance.
     */
    private var updateDialog: UpdateDialog? = null

    private val mainHandler =
        Handler(Looper.getMainLooper())

    // Runs 3s after an account cancellation or agreement revocation and closes the app
    private val exitRunnable =
        Runnable {
            // Drops every pending post on delayHandler, so if the user confirmed twice (two posts
            // 3000 ms apart), only the first exit runs and the later one is removed.
            delayHandler.removeCallbacksAndMessages(null)
            // Settings and logout state are written before finishAll closes the activities, so
            // they are already stored when the screens go away.
            UserSettings.getInstance().setAutoUpdate(false)
            AccountState.setLoggedOut(true)
            AppManager.getInstance().finishAll()
        }

    /**
     * Only the reference to the latest check's job is kept; a new click overwrites it.
     */
    private var updateJob: Job? = null
    private var delayHandler: Handler = Handler(Looper.getMainLooper())

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onResume() {
        super.onResume()
        // initData sets this flag, so the native ad loads on the first resume after initData.
        // Clearing it first keeps later resumes from showing it again.
        if (SpUtils.getBoolean("isFirst2")) {
            SpUtils.put("isFirst2", false)
            requireActivity().let {
                // findCachedView returns null before the fragment's view exists. By onResume the
                // view has been created, so the lookup succeeds as long as the layout contains
                // fl_g_a.
                val fl = findCachedView<FrameLayout>(R.id.fl_g_a)!!
                it.loadInterNative(fl)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

    override fun initData() {
        // Arms the one-shot native ad that onResume loads and then disarms.
        SpUtils.put("isFirst2", true)
        SdkInitializer.init()
        StatusBarHelper.setPaddingTop(requireActivity(), findCachedView<RelativeLayout>(R.id.rl_pro_top)!!)
        StatusBarHelper.setLightMode(requireActivity(), false)
        // Produces a label such as "V 1.2.0" from the app's version name.
        findCachedView<TextView>(R.id.tv_version)!!.text = "V " + getVersionName()
        findCachedView<ImageButton>(R.id.iv_check)!!.setSelected(UserSettings.getInstance().isAutoUpdate())
        // Flips the selected state and then stores the value read back from the button, so the
        // saved setting always matches what is shown.
        findCachedView<ImageButton>(R.id.iv_check)!!.click {
            val selected = findCachedView<ImageButton>(R.id.iv_check)!!.isSelected()
            findCachedView<ImageButton>(R.id.iv_check)!!.setSelected(!selected)
            UserSettings.getInstance().setAutoUpdate(findCachedView<ImageButton>(R.id.iv_check)!!.isSelected())
        }

        // The protect row is hidden on every initData, whatever the other settings are.
        findCachedView<RelativeLayout>(R.id.rl_protect)!!.visibility = View.GONE

        ClickBinder.bindClick(
            findCachedView<RelativeLayout>(R.id.rl_update1)!!,
            object : ClickBinder.OnClickCallback {
                override fun onClick() {
                    MobclickAgent.onEvent(requireActivity(), "jcgx")
                    // Asks for the "version_message_info" config entry, scoped to the app source
                    // and the install channel.
                    val bean = ConfigRequest().apply {
                        appSource = "hhsdw"
                        channelName =
                            ChannelHelper.getChannel(requireActivity())
                        configKey = "version_message_info"
                    }
                    // Fetches the latest version info and offers an update when it is newer
                    updateJob = CoroutineScope(Dispatchers.Main).launch {
                        try {
                            val response = RetrofitClient(1).getService().getConfig(bean)
                            // Every answer that doesn't offer a newer version shows the same
                            // up-to-date toast: a non-200 code, empty config or status other than
                            // 1. A network or parse exception shows that the check failed.
                            if (response.code == 200 && response.data != null) {
                                val configValue = response.data.configValue
                                if (!configValue.isNullOrEmpty()) {
                                    val data = response.data
                                    // The JSON is parsed before status is checked, so malformed
                                    // configValue throws inside the try and shows the failure
                                    // toast even when status is not 1.
                                    val versionInfo = Gson().fromJson(data.configValue, VersionInfo::class.java)
                                    if (data.status == 1) {
                                        // If Gson returns null or versionId is null, neither a
                                        // toast nor a dialog appears, unlike the other non-update
                                        // branches.
                                        if (versionInfo != null && versionInfo.versionId != null) {
                                            // Receives the local version name first and the
                                            // server's versionId second.
                                            if (VersionUtils.hasNewVersion(getVersionName(), versionInfo.versionId!!)) {
                                                // A null body, URL or mustUpdate throws here inside
                                                // the try. The catch then shows the failure toast
                                                // instead of a dialog.
                                                updateDialog = UpdateDialog(
                                                    requireActivity(),
                                                    versionInfo.versionId!!,
                                                    versionInfo.versionBody!!,
                                                    versionInfo.downloadUrl!!,
                                                    versionInfo.mustUpdate!!
                                                )
                                                updateDialog!!.show()
                                            } else {
                                                ToastUtils.show("您已是最新版本")
                                            }
                                        }
                                    } else {
                                        ToastUtils.show("您已是最新版本")
                                    }
                                } else {
                                    ToastUtils.show("您已是最新版本")
                                }
                            } else {
                                ToastUtils.show("您已是最新版本")
                            }
                        } catch (e: Exception) {
                            ToastUtils.show("检查更新失败")
                        }
                    }
                }
            }
        )

        // Opens the agreement page keyed "user_agreement" with the title 用户协议; the row id does not
        // reflect that content.
        ClickBinder.bindClick(findCachedView<RelativeLayout>(R.id.rl_invite1)!!,
            object : ClickBinder.OnClickCallback {
                override fun onClick() {

                    MobclickAgent.onEvent(requireActivity(), "yhxy")
                    AgreementHelper.open(
                        requireActivity(),
                        "user_agreement",
                        "用户协议"
                    )
                }
            })

        ClickBinder.bindClick(findCachedView<RelativeLayout>(R.id.rl_gywm)!!,
            object : ClickBinder.OnClickCallback {
                override fun onClick() {
                    MobclickAgent.onEvent(requireActivity(), "gywm")

                    // Opens AboutActivity from the hosting activity's context.
                    startActivity(Intent(requireActivity(), AboutActivity::class.java))
                }
            })

        ClickBinder.bindClick(findCachedView<RelativeLayout>(R.id.rl_yjfk)!!,
            object : ClickBinder.OnClickCallback {
                override fun onClick() {
                    MobclickAgent.onEvent(requireActivity(), "yjfk")
                    startActivity(Intent(requireActivity(), FeedbackActivity::class.java))
                }
            })

        ClickBinder.bindClick(findCachedView<RelativeLayout>(R.id.rl_ys)!!,
            object : ClickBinder.OnClickCallback {
                override fun onClick() {
                    MobclickAgent.onEvent(requireActivity(), "ysxy")
                    AgreementHelper.open(
                        requireActivity(),
                        "privacy_agreement",
                        "隐私协议"
                    )
                }
            })

        ClickBinder.bindClick(findCachedView<RelativeLayout>(R.id.rl_account_unregist)!!,
            object : ClickBinder.OnClickCallback {
                override fun onClick() {
                    MobclickAgent.onEvent(requireActivity(), "zhzx")
                    // The dialog is built once per fragment instance and reused. The listener is
                    // set again on each click, which replaces the earlier one with an equivalent
                    // listener.
                    if (unregisterDialog == null) {
                        unregisterDialog = AccountCancelDialog(requireActivity(), 0)
                    }
                    unregisterDialog!!.setOnConfirmListener(object :
                        AccountCancelDialog.OnConfirmListener {
                        override fun onConfirm() {
                            // Confirming the first stage does not exit; it opens the second-stage
                            // dialog, which schedules the exit.
                            showAccountCancelDialog()
                        }
                    })
                    unregisterDialog!!.show()
                }
            })

        // Unlike the other rows, this one and the detailed-list row log no analytics event before
        // opening their page.
        ClickBinder.bindClick(findCachedView<RelativeLayout>(R.id.rl_sdk)!!,
            object : ClickBinder.OnClickCallback {
                override fun onClick() {
                    AgreementHelper.open(
                        requireActivity(),
                        "sdk_list_agreement",
                        "第三方SDK列表"
                    )
                }
            })

        ClickBinder.bindClick(findCachedView<RelativeLayout>(R.id.rl_detailed)!!,
            object : ClickBinder.OnClickCallback {
                override fun onClick() {
                    AgreementHelper.open(
                        requireActivity(),
                        "detailed_list_agreement",
                        "收集个人信息明示清单"
                    )
                }
            })

        ClickBinder.bindClick(findCachedView<RelativeLayout>(R.id.rl_delete_user)!!,
            object : ClickBinder.OnClickCallback {
                override fun onClick() {
                    MobclickAgent.onEvent(requireActivity(), "cxxy")
                    if (revokeAgreementDialog == null) {
                        revokeAgreementDialog = RevokeAgreementDialog(requireActivity())
                    }
                    // Confirming shows a toast and then schedules the exit 3000 ms later, the same
                    // path as account cancellation.
                    revokeAgreementDialog!!.setOnConfirmListener(object :
                        RevokeAgreementDialog.OnConfirmListener {
                        override fun onConfirm() {
                            Toast.makeText(
                                requireActivity(),
                                "已撤销协议，3s后将自动退出应用",
                                Toast.LENGTH_SHORT
                            ).show()
                            delayHandler.postDelayed(exitRunnable, 3000)
                        }
                    })
                    revokeAgreementDialog!!.show()
                }
            })

    }

    /**
     * Called only from the first-stage dialog's confirmation. It creates the mode 1 dialog lazily
     * and rebinds its listener before each show.
     */
    fun showAccountCancelDialog() {
        if (accountCancelDialog == null) {
            accountCancelDialog = AccountCancelDialog(requireActivity(), 1)
        }
        accountCancelDialog!!.setOnConfirmListener(object : AccountCancelDialog.OnConfirmListener {
            override fun onConfirm() {
                Toast.makeText(requireActivity(), "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    .show()
                delayHandler.postDelayed(exitRunnable, 3000)
            }
        })
        accountCancelDialog!!.show()
    }


    @RequiresApi(Build.VERSION_CODES.M)
    override fun initListener() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached View objects belong to the destroyed hierarchy. Without clearing them, a
        // recreated view would return stale views from the map rather than the new ones.
        clearViewCache()
    }

    /**
     * Maps view ids to views; it is created lazily on the first lookup.
     */
    private var viewCache: HashMap<Int, View>? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // Repeated lookups hit the map: the iv_check handler calls this four times per click, and
        // only the first call ever searched the view tree.
        return (viewCache?.get(id) ?: view?.findViewById<View>(id)?.also {
            viewCache?.put(id, it)
        }) as T?
    }

    /**
     * Empties the map but keeps the instance, so later lookups refill it from the new view.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }
}
