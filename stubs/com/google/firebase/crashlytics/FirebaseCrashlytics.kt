// Stand-in for Firebase Crashlytics, which needs Google's services that can't be had here: the members
// the app calls, writing breadcrumbs and recorded errors to the Android log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    fun log(message: String) {
        Log.i("Crashlytics", message)
    }

    fun recordException(throwable: Throwable) {
        // Only logs; the real class sends reports to Crashlytics.
        Log.e("Crashlytics", "recorded", throwable)
    }

    companion object {
        private val shared by lazy { FirebaseCrashlytics() }

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = shared
    }
}
