/*
 * A tab fragment that hosts one WebView with JavaScript on and loads the url from its arguments.
 * initViews finds the view, initData loads the url, and onDestroyView destroys the view and clears
 * the reference, so initViews must run again before any later load.
 */
package com.alvevel.tv.book

import android.os.Bundle
import com.alvevel.reading.app.base.BaseFragment
import com.alvevel.reading.tv.R
import com.obvalia.utils.EventMessage
import com.tencent.smtt.sdk.WebView

/**
 * 网页 tab：加载 tab 下发的 url
 */
class WebFragment : BaseFragment() {

    companion object Factory {
        fun newInstance(url: String, title: String): WebFragment {
            return WebFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    putString("page_name", title)
                }
            }
        }
    }

    /**
     * Nullable, so calls before initViews or after onDestroyView do nothing.
     */
    private var webView: WebView? = null

    override fun getLayoutId(): Int = R.layout.tv_frag_web

    override fun initViews() {
        webView = rootView.findViewById(R.id.webView)
        webView?.settings?.javaScriptEnabled = true
    }

    override fun initData() {
        webView?.loadUrl(arguments?.getString("url") ?: "")
    }

    override fun loadData() {
    }

    override fun initListeners() {
    }

    override fun needEventBus(): Boolean = true

    override fun onEventMainThread(eventMessage: EventMessage?) {
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
