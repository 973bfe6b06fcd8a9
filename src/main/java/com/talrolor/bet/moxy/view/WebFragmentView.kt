/*
 * View interface for the web screen, with no commands beyond MvpView.
 */
package com.talrolor.bet.moxy.view

interface WebFragmentView : BaseView
