/*
 * Collects feedback text and an optional contact, sends them through the view model, and reacts to
 * the outcome it posts. The observer is registered before the submit button is wired, so the
 * result of any submit reaches this screen while it is started.
 */
package com.main.app.ui.settings

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.base.common.util.ToastUtils
import app.util.StatusBarHelper
import com.app.common.model.FeedbackBean
import com.app.common.model.result.ApiResult
import com.calvetec.saver.ui.base.BaseActivity
import com.rwnanxas.yuetejs.mhshxas.SMXASHXRG
import com.yn.battery.hhsdw.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class FeedbackActivity : BaseActivity() {

    /**
     * Obtained from Koin and kept across configuration changes, so a request still in flight
     * survives a rotation.
     */
    private val viewModel: SMXASHXRG by viewModel()

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        // Pushes the top bar's content below the status bar.
        StatusBarHelper.setPaddingTop(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        // Success closes the screen; an error shows its message and keeps the text for another try.
        viewModel.result.observe(this, Observer { result ->
            when (result) {
                is ApiResult.Success -> {
                    ToastUtils.show("提交成功")
                    finish()
                }
                is ApiResult.Error -> ToastUtils.show(result.exception.message ?: "提交失败")
            }
        })
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // The content is trimmed, so text made only of whitespace counts as empty and is
            // refused with a toast.
            val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.show("请输入反馈内容")
            } else {
                // The contact is trimmed and may be empty, in which case an empty string is sent
                // rather than null.
                val contact = findViewById<EditText>(R.id.et_contact).text.toString().trim()
                // Each tap with non-empty content sends a new request, and its result is posted to
                // the observer above.
                viewModel.feedback(FeedbackBean(content, contact))
            }
        }
    }
}
