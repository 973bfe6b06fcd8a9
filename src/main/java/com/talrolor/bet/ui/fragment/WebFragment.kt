/*
 * Shows one site in a WebView. The address comes from the fragment's arguments into the presenter
 * once, when Moxy creates it. Links open inside the WebView and each one is passed to
 * presenter.saveUrl. Back walks the WebView history first, then leaves through the router.
 */
package com.talrolor.bet.ui.fragment

import android.annotation.SuppressLint
import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import com.talrolor.bet.R
import com.talrolor.bet.moxy.presenter.WebFragmentPresenter
import com.talrolor.bet.moxy.view.WebFragmentView
import javax.inject.Inject
import moxy.ktx.moxyPresenter
import toothpick.Toothpick

class WebFragment : BaseFragment(), WebFragmentView {

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var appContext: Application

    private val presenter by moxyPresenter {
        Toothpick.openScope("APP_SCOPE").getInstance(WebFragmentPresenter::class.java).apply {
            // The !! throws if the fragment was built without newInstance.
            urlToOpen = requireArguments().getString(URL_TO_OPEN)!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_web, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.web_view)!!
        // Scripts and DOM storage are turned on for the loaded site.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // A followed link stays in the WebView; the repository keeps only the site's pages.
            @Deprecated("Also called by the WebResourceRequest form on API 24 and up")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // saveUrl decides what is kept. MainActivityTest shows a site page saved with its
                // query parameters added, while another host's page is not saved.
                presenter.saveUrl(url)
                // false lets the WebView load the link itself instead of handing it to another
                // app.
                return false
            }
        }
        // Bound to viewLifecycleOwner, so the callback is removed with the view and is not
        // registered twice when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // At the first page Back exits through the router, which in MainActivityTest
                // finishes the activity.
                if (webView.canGoBack()) webView.goBack() else router.exit()
            }
        })
        // Loaded after the client is set, so the first link tap already reaches saveUrl.
        webView.loadUrl(presenter.urlToOpen)
    }

    companion object {
        private const val URL_TO_OPEN = "URL_TO_OPEN"

        /**
         * The only place URL_TO_OPEN is put into the arguments.
         */
        fun newInstance(url: String) = WebFragment().apply {
            arguments = Bundle().apply { putString(URL_TO_OPEN, url) }
        }
    }
}
