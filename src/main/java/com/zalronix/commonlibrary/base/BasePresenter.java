package com.zalronix.commonlibrary.base;

/**
 * The view is reached as mView; it is null once detached.
 */
public abstract class BasePresenter<V> {

    protected V mView;

    public abstract void initModel();

    /**
     * Keeps the view and then creates the model.
     */
    public void attachView(V view) {
        mView = view;
        // initModel runs on every attach, so attaching again builds a new model.
        initModel();
    }

    public void detachView() {
        mView = null;
    }
}
