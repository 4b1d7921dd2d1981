package com.sec.garririo.ui;

/*
 * Common base interface for all presenters.
 * */

public interface BasePresenter {

    /**
     * Bootstraps the presenter
     */
    void start();
}
