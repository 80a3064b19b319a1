/*
 * Runs the Play in-app review flow from a coroutine. First a ReviewInfo is requested, then the
 * flow is launched on the host's activity, and the coroutine suspends on each Task through await.
 * launchReview logs any failure and does not rethrow it.
 */
package app.ui

import android.app.Activity
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlin.coroutines.suspendCoroutine

interface ReviewHost {
	val activity: Activity
}

suspend fun launchReview(
	host: ReviewHost
) {
	try {
		val activity = host.activity
		// Uses the application context if there is one, otherwise the activity.
		val appContext = activity.applicationContext ?: activity
		val manager = ReviewManagerFactory.create(appContext)
		val reviewInfo = requestReviewInfo(manager)
		launchReviewFlow(manager, activity, reviewInfo)
	} catch (exception: Throwable) {
		Log.e("Review launch failure", exception.message, exception)
	}
}

suspend fun requestReviewInfo(manager: ReviewManager): ReviewInfo = manager.requestReviewFlow().await()

suspend fun launchReviewFlow(manager: ReviewManager, activity: Activity, reviewInfo: ReviewInfo) {
	manager.launchReviewFlow(activity, reviewInfo).await()
}

/**
 * Resumes with the task's result on success and with its exception on failure.
 */
private suspend fun <T> Task<T>.await(): T = suspendCoroutine { continuation ->
	addOnCompleteListener { task ->
		continuation.resumeWith(if (task.isSuccessful) Result.success(task.result) else Result.failure(task.exception!!))
	}
}
