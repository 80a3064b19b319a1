// Stand-in for Google Play's in-app review: a manager whose tasks succeed at once.
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task

object ReviewManagerFactory {
	fun create(context: Context) = ReviewManager()
}

/**
 * Both flows succeed at once and ignore arguments; Play's real flows can fail.
 */
class ReviewManager {
	fun requestReviewFlow() = Task(ReviewInfo())

	fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo) = Task<Void?>(null)
}

class ReviewInfo
