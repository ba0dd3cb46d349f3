package com.auto.wallpaper.live.background.changer.editor.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.analytics.events.EventTracker

/** Receives the app's numbered events (such as 2121<wallpaper id> for a set wallpaper) and logs them. */
class EventReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        EventTracker.track("event_" + intent.getIntExtra(EXTRA_EVENT_ID, -1))
    }

    object EventSender {
        /** Broadcasts the event id to the given receiver of this app. */
        fun sendEvent(eventId: Int, context: Context, receiver: Class<out BroadcastReceiver>) {
            context.sendBroadcast(Intent(context, receiver).putExtra(EXTRA_EVENT_ID, eventId))
        }
    }

    companion object {
        const val EXTRA_EVENT_ID = "event_id"
    }
}
