/*
 * Base presenter for Moxy screens. On the first view attachment it logs and sends a screen-shown
 * event whose name comes from the subclass name. On destruction it clears the shared disposable
 * container. appContext must be injected before onFirstViewAttach runs, because the event call
 * reads it.
 */
package com.talrolor.bet.moxy.presenter

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.talrolor.bet.moxy.view.BaseView
import com.talrolor.bet.trackFirebaseAfEvents
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import moxy.MvpPresenter
import timber.log.Timber

abstract class BasePresenter<V : BaseView> : MvpPresenter<V>() {

    lateinit var activityContext: FragmentActivity

    @Inject
    lateinit var appContext: Application

    /**
     * Subclasses add their subscriptions here. clear() in onDestroy disposes them all but leaves
     * the container reusable.
     */
    val compositeDisposable = CompositeDisposable()

    override fun onFirstViewAttach() {
        Timber.d("onFirstViewAttach: ${this::class.java.simpleName}")
        // e.g. WebFragmentPresenter -> webfragment_screen_shown
        trackFirebaseAfEvents(this::class.java.simpleName
                                  .replace("Presenter", "_screen_shown")
                                  .lowercase(), appContext)
        super.onFirstViewAttach()
    }

    override fun onDestroy() {
        Timber.d("onDestroy: ${this::class.java.simpleName}")
        compositeDisposable.clear()
        super.onDestroy()
    }

}
