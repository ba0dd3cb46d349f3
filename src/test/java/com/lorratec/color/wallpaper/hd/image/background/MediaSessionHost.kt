package com.lorratec.color.wallpaper.hd.image.background

import android.media.session.MediaController
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.session.MediaSessionCompat
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaController

/**
 * The system's media session service is the host's part, and Robolectric's keeps no session state:
 * this controller reports a session that handles queue commands and records what is sent to it.
 */
@Implements(MediaController::class)
class QueueingMediaController : ShadowMediaController() {
    @Implementation
    protected fun getFlags(): Long = MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS.toLong()

    @Implementation
    protected fun sendCommand(command: String, args: Bundle?, cb: ResultReceiver?) {
        commands += command to args
    }

    companion object {
        val commands = ArrayList<Pair<String, Bundle?>>()
    }
}

@Implements(MediaController.TransportControls::class)
class RecordingTransportControls {
    @Implementation
    protected fun prepare() {
        prepared++
    }

    companion object {
        var prepared = 0
    }
}
