/*
 * Injects the shared router from APP_SCOPE before super.onCreate, so subclasses can use it from
 * their own onCreate on.
 */
package com.talrolor.bet.ui.fragment

import android.os.Bundle
import com.github.terrakok.cicerone.Router
import javax.inject.Inject
import moxy.MvpAppCompatFragment
import toothpick.Toothpick

abstract class BaseFragment : MvpAppCompatFragment() {

    @Inject
    lateinit var router: Router

    override fun onCreate(savedInstanceState: Bundle?) {
        Toothpick.inject(this, Toothpick.openScope("APP_SCOPE"))
        super.onCreate(savedInstanceState)
    }
}
