/*
 * Hands WebView downloads to the system DownloadManager, which saves them to the public Downloads
 * directory. onDownloadStart passes each event to download. download builds a request with the
 * page's cookies and user agent, names it from the URL, content disposition and MIME type, and
 * enqueues it.
 */
package app.ui

import android.app.DownloadManager
import android.app.DownloadManager.Request
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.URLUtil.guessFileName
import pl.tauron.elicznik.MainActivity

class DownloadStartListener(val activity: MainActivity) : DownloadListener {
    private fun download(context: Context, url: String?, userAgent: String?, contentDisposition: String?, mimeType: String?) {
        val request = Request(Uri.parse(url))
        request.setMimeType(mimeType)
        // The WebView's cookies for this URL are copied so the download uses the same session as
        // the page.
        val cookies = CookieManager.getInstance().getCookie(url)
        request.addRequestHeader("cookie", cookies)
        request.addRequestHeader("User-Agent", userAgent)
        request.setDescription("Downloading file...")
        request.setTitle(guessFileName(url, contentDisposition, mimeType))
        // A notification is shown while the download runs and stays after it completes.
        request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // The same guessed name is used for both the title and the saved file.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, guessFileName(url, contentDisposition, mimeType))
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        dm.enqueue(request)
    }

    /**
     * contentLength is not used.
     */
    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long) {
        download(activity, url, userAgent, contentDisposition, mimeType)
    }
}
