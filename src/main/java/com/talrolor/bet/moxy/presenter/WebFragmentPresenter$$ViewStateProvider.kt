/*
 * Gives Moxy a new WebFragmentView$$State on each call, as the view state for
 * WebFragmentPresenter.
 */
package com.talrolor.bet.moxy.presenter

import com.talrolor.bet.moxy.view.`WebFragmentView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `WebFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `WebFragmentView$$State`()
}
