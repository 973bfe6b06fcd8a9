/*
 * Injects the router and navigator holder from APP_SCOPE before super.onCreate, so they are set
 * before any restored fragment runs. AppNavigator swaps fragments in R.id.container and is
 * attached only between onResumeFragments and onPause. Outside that window Cicerone holds router
 * commands until a navigator is set again.
 */
package com.talrolor.bet.ui.activity

import android.os.Bundle
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import com.github.terrakok.cicerone.androidx.AppNavigator
import com.talrolor.bet.R
import javax.inject.Inject
import moxy.MvpAppCompatActivity
import toothpick.Toothpick

abstract class BaseActivity : MvpAppCompatActivity() {

    @Inject
    lateinit var navigationHolder: NavigatorHolder

    @Inject
    lateinit var router: Router

    private val navigator by lazy { AppNavigator(this, R.id.container) }

    override fun onCreate(savedInstanceState: Bundle?) {
        Toothpick.inject(this, Toothpick.openScope("APP_SCOPE"))
        super.onCreate(savedInstanceState)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        navigationHolder.setNavigator(navigator)
    }

    override fun onPause() {
        navigationHolder.removeNavigator()
        super.onPause()
    }
}
