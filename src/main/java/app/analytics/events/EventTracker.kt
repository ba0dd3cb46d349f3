package app.analytics.events

import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger

/** Logs the app's analytics events through facebook-core's AppEventsLogger. */
object EventTracker {
    fun track(event: String) {
        AppEventsLogger.newLogger(FacebookSdk.getApplicationContext()).logEvent(event)
    }
}
