/*
 * Fixes the setup order for fragments: the subclass supplies the layout, which is inflated, and
 * once the view exists initData runs and then initListener.
 */
package com.main.app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates getLayoutId(); once its view exists, initData then initListener run, once per view.
 */
abstract class BaseFragment : Fragment() {
    /**
     * attachToRoot is false because the fragment manager adds the view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data is filled before listeners are wired, so no listener fires on a half-filled view.
        initData()
        initListener()
    }

    abstract fun getLayoutId(): Int

    abstract fun initData()

    abstract fun initListener()

    open fun clearViewCache() {
    }
}
