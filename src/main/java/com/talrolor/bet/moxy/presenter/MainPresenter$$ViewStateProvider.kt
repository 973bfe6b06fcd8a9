/*
 * Gives Moxy MainPresenter's view state; each call builds a fresh MainView$$State.
 */
package com.talrolor.bet.moxy.presenter

import com.talrolor.bet.moxy.view.`MainView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `MainView$$State`()
}
