/*
 * Hosts a WebView with JavaScript enabled that loads START_URL and sends downloads to
 * DownloadStartListener, then launches the review flow in a coroutine on HandlerFactory's
 * dispatcher.
 */
package pl.tauron.elicznik

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import app.handler.HandlerFactory
import app.ui.DownloadStartListener
import app.ui.ReviewHost
import app.ui.launchReview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

const val START_URL = "http://localhost:8080/"

class MainActivity : Activity(), ReviewHost {
	override val activity: Activity get() = this

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val webView = WebView(this)
		webView.settings.javaScriptEnabled = true
		webView.setDownloadListener(DownloadStartListener(this))
		setContentView(webView)
		webView.loadUrl(START_URL)
		// The !! throws if HandlerFactory.dispatcher is still null when onCreate runs.
		CoroutineScope(HandlerFactory.dispatcher!!).launch { launchReview(this@MainActivity) }
	}
}
