/*
 * Presenter for the web screen. saveUrl hands a URL to UserRepository, which decides whether to
 * store it.
 */
package com.talrolor.bet.moxy.presenter

import com.talrolor.bet.moxy.view.WebFragmentView
import com.talrolor.bet.repository.UserRepository
import javax.inject.Inject
import kotlin.properties.Delegates
import moxy.InjectViewState

@InjectViewState
class WebFragmentPresenter @Inject constructor(
    private val userRepository: UserRepository
) : BasePresenter<WebFragmentView>() {

    /**
     * Delegates.notNull makes a read before the first assignment throw IllegalStateException.
     */
    var urlToOpen: String by Delegates.notNull()

    fun saveUrl(url: String?) {
        userRepository.setUrlToOpen(url)
    }

}
