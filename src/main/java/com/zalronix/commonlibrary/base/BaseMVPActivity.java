package com.zalronix.commonlibrary.base;

import android.os.Bundle;

/**
 * The presenter is created, attached and given its model before BaseActivity runs initView, so
 * initView may already use it.
 */
public abstract class BaseMVPActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity
        implements BaseView {

    protected P mPresenter;

    public abstract P initPresenter();

    public abstract V attachView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initPresenter must not return null; it is dereferenced at once.
        mPresenter = initPresenter();
        mPresenter.attachView(attachView());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, so presenter callbacks arriving later see a null mView.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showError() {
    }
}
