package com.sec.garririo.ui;

/*
 * Common base interface for all views.
 * */

public interface BaseView<T extends BasePresenter> {

    /**
     * Sets a given Presenter in the View
     */
    void setPresenter(T presenter);

}
