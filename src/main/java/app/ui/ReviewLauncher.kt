package app.ui

import android.util.Log
import com.google.android.play.core.review.ReviewManagerFactory

suspend fun launchReview(
	host: ReviewHost
) {
	// Every failure is logged and swallowed, so launching a review never throws to the caller.
	try {
		val activity = host.activity
		val appContext = activity.applicationContext ?: activity
		val manager = ReviewManagerFactory.create(appContext)
		val reviewInfo = requestReviewInfo(manager)
		launchReviewFlow(manager, activity, reviewInfo)
	} catch (exception: Throwable) {
		Log.e("Review launch failure", exception.message, exception)
	}
}
