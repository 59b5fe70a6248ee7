package com.zalronix.commonlibrary.base

/**
 * What every presenter may call on its view; BaseMVPActivity and BaseMVPFragment implement it.
 */
interface BaseView {
    fun showLoading()

    fun hideLoading()

    /**
     * Both base classes route this to hideLoading.
     */
    fun dismissLoading()

    fun showError()
}
