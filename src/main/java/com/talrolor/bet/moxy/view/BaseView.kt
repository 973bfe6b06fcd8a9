/*
 * Marker interface that bounds BasePresenter's view type and adds nothing to MvpView.
 */
package com.talrolor.bet.moxy.view

import moxy.MvpView

interface BaseView : MvpView
