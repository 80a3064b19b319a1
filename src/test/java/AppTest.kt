/*
 * Robolectric tests check the started activity's WebView page and download listener, the download
 * request built from a WebView download, that review launch failures are logged rather than
 * thrown, and that the factory's handlers are asynchronous and its dispatcher runs on the main
 * looper.
 */
import android.app.Activity
import android.app.DownloadManager
import android.os.Looper
import android.webkit.*
import app.handler.*
import app.ui.*
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import pl.tauron.elicznik.*

@RunWith(RobolectricTestRunner::class)
class AppTest {
	// Resolves the activity class from the package's launch intent instead of naming it, and
	// setup() drives it through onCreate and the later lifecycle steps.
	private fun start(): MainActivity {
		val context = RuntimeEnvironment.getApplication()
		val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
		return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<MainActivity>, intent).setup().get()
	}

	private fun webView(activity: Activity) = shadowOf(shadowOf(activity).contentView as WebView)

	@Test
	fun startShowsStartPage() {
		val webView = webView(start())
		assertEquals(START_URL, webView.lastLoadedUrl)
		assertTrue(webView.downloadListener is DownloadStartListener)
	}

	@Test
	fun downloadGoesToDownloadManager() {
		val activity = start()
		val url = "https://localhost/files/1"
		CookieManager.getInstance().setCookie(url, "session=42")
		// The cookie stored for this URL and the user agent are expected back as request headers,
		// and the quoted filename as the title and destination file name.
		webView(activity).downloadListener.onDownloadStart(url, "agent", "attachment; filename=\"report.pdf\"", "application/pdf", 0)
		val manager = shadowOf(activity.getSystemService(DownloadManager::class.java))
		assertEquals(1, manager.requestCount)
		val request = shadowOf(manager.getRequest(0))
		assertEquals(listOf("cookie" to "session=42", "User-Agent" to "agent"), request.requestHeaders.map { it.first to it.second })
		assertEquals("report.pdf", request.title)
		assertEquals("application/pdf", request.mimeType)
		assertTrue(request.destination.path!!.endsWith("/Download/report.pdf"))
	}

	@Test
	fun reviewFailuresAreLoggedAndSwallowed() {
		runBlocking { launchReview(start()) }
		assertTrue(ShadowLog.getLogsForTag("Review launch failure").isEmpty())
		// The activity getter throws, so launchReview fails; exactly one log entry carrying the
		// error message is expected, with no exception escaping.
		runBlocking { launchReview(object : ReviewHost { override val activity: Activity get() = error("no activity") }) }
		assertEquals("no activity", ShadowLog.getLogsForTag("Review launch failure").single().msg)
	}

	@Test
	fun handlerIsAsynchronousOnMainLooper() {
		val looper = Looper.getMainLooper()
		val handler = HandlerFactory.createHandler(looper)
		val message = handler.obtainMessage()
		handler.sendMessage(message)
		assertTrue(message.isAsynchronous)
		var thread: Thread? = null
		CoroutineScope(HandlerFactory.dispatcher!!).launch { thread = Thread.currentThread() }
		// Still null because launch only posts the block; it runs once the main looper is idled.
		assertNull(thread)
		shadowOf(looper).idle()
		assertSame(looper.thread, thread)
	}
}
