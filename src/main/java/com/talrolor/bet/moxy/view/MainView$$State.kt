/*
 * Moxy view state for MainView. Each method wraps its call in a command and records it with
 * viewCommands.beforeApply. It then forwards the call to every attached view and calls afterApply.
 * The strategy of each command decides whether Moxy keeps it for views that attach later.
 */
package com.talrolor.bet.moxy.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `MainView$$State` : MvpViewState<MainView>(), MainView {

    /**
     * With OneExecutionStateStrategy the command is dropped once it has run on attached views. A
     * view that attaches later sees it only if it was queued while no view was attached.
     */
    inner class ShowDeclineDialogBgCommand(val show: Boolean) :
        ViewCommand<MainView>("showDeclineDialogBg", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MainView) {
            mvpView.showDeclineDialogBg(show)
        }
    }

    override fun showDeclineDialogBg(show: Boolean) {
        val command = ShowDeclineDialogBgCommand(show)
        viewCommands.beforeApply(command)

        // Returning here skips afterApply, so the command stays queued and is replayed when a view
        // attaches.
        if (hasNotView()) return

        for (view in views) {
            view.showDeclineDialogBg(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * With AddToEndSingleStrategy only the latest command of this kind is kept. A re-attached view
     * therefore sees the update dialog again.
     */
    inner class ShowUpdateApkDialogCommand :
        ViewCommand<MainView>("showUpdateApkDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MainView) {
            mvpView.showUpdateApkDialog()
        }
    }

    override fun showUpdateApkDialog() {
        val command = ShowUpdateApkDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showUpdateApkDialog()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowDownloadingDialogCommand(val show: Boolean) :
        ViewCommand<MainView>("showDownloadingDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MainView) {
            mvpView.showDownloadingDialog(show)
        }
    }

    override fun showDownloadingDialog(show: Boolean) {
        val command = ShowDownloadingDialogCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showDownloadingDialog(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The AddToEndSingle strategy keeps only the last show value. For example, true followed by
     * false replays just false to a new view.
     */
    inner class ShowProgressBarCommand(val show: Boolean) :
        ViewCommand<MainView>("showProgressBar", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MainView) {
            mvpView.showProgressBar(show)
        }
    }

    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showProgressBar(show)
        }

        viewCommands.afterApply(command)
    }

}
