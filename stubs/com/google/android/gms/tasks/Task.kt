// Stand-in for Google Play's in-app review: a Task that succeeds at once.
package com.google.android.gms.tasks

class Task<T>(val result: T) {
	val isSuccessful = true
	val exception: Exception? = null

	/**
	 * Calls the listener inline; Play's Task posts it to the main thread.
	 */
	fun addOnCompleteListener(listener: OnCompleteListener<T>) = listener.onComplete(this)
}

fun interface OnCompleteListener<T> {
	fun onComplete(task: Task<T>)
}
