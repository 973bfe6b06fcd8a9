/*
 * Builds the Cicerone screen that shows a WebFragment for a given URL.
 */
package com.talrolor.bet

import com.talrolor.bet.ui.fragment.WebFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

object Screens {

    fun webScreen(urlToOpen: String) = FragmentScreen {
        WebFragment.newInstance(urlToOpen)
    }

}
