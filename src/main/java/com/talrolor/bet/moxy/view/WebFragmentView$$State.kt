/*
 * View state for WebFragmentView, which has no commands to record.
 */
package com.talrolor.bet.moxy.view

import moxy.viewstate.MvpViewState

class `WebFragmentView$$State` : MvpViewState<WebFragmentView>(), WebFragmentView
