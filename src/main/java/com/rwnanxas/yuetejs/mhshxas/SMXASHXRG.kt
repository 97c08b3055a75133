/*
 * A feedback view model. Each feedback call launches a coroutine that asks the repository, then
 * posts the ApiResult to result for the screen to observe.
 */
package com.rwnanxas.yuetejs.mhshxas

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feedback.data.repository.FeedbackRepository
import com.app.common.model.FeedbackBean
import com.app.common.model.result.ApiResult
import kotlinx.coroutines.launch

/**
 * Sends feedback through the repository and posts each outcome to result.
 */
class SMXASHXRG(private val repository: FeedbackRepository) : ViewModel() {

    /**
     * Only this class writes to it, and observers get the read-only result.
     */
    private val _result = MutableLiveData<ApiResult<String>>()
    val result: LiveData<ApiResult<String>> = _result

    fun feedback(bean: FeedbackBean) {
        viewModelScope.launch {
            // Assigning value needs the main thread, and viewModelScope runs there. The launch is
            // cancelled if the model is cleared first.
            _result.value = repository.feedback(bean)
        }
    }
}
