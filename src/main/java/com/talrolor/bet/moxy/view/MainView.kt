/*
 * Commands the main screen accepts. The annotations tell MainView$$State which calls run once (the
 * decline background and the downloading dialog) and which are kept as state for views that attach
 * later.
 */
package com.talrolor.bet.moxy.view

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface MainView : BaseView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDeclineDialogBg(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showUpdateApkDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDownloadingDialog(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressBar(show: Boolean)

}
