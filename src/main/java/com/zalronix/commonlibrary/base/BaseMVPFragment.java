package com.zalronix.commonlibrary.base;

import android.os.Bundle;

/**
 * The presenter is created in onCreate, where the context is set, so it exists before
 * BaseFragment.onCreateView runs initView and initData.
 */
public abstract class BaseMVPFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseFragment
        implements BaseView {

    protected P mPresenter;

    public abstract P initPresenter();

    public abstract V attachView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        mPresenter.attachView(attachView());
    }

    @Override
    public void init() {
    }

    @Override
    public void dismissLoading() {
        // Both names end in hideLoading, as in BaseActivity.
        hideLoading();
    }

    @Override
    public void showError() {
    }

    @Override
    public void onDestroy() {
        // After detachView the presenter's mView is null; replies arriving later must check it.
        mPresenter.detachView();
        super.onDestroy();
    }
}
