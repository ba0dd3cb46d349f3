/*
 * Three shadows that link a controller to its session through the session token. HostMediaSession
 * registers itself under its token when a callback is set, and the controller and
 * transport-control shadows look it up by their controller's token. Flags and queue read back what
 * the session last set. sendCommand and prepare are posted to the session's handler, so they run
 * only when that looper is idled.
 */
package com.lorratec.color.wallpaper.hd.image.background

import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import java.util.WeakHashMap

/**
 * The system's media session service is the host's part, and Robolectric's keeps no session state.
 * As the system does, this host keeps the flags and queue that a session set, and hands a
 * controller's commands and transport controls to that session's own callback on its handler.
 */
@Implements(MediaSession::class)
class HostMediaSession : ShadowMediaSession() {
    @RealObject
    private lateinit var session: MediaSession
    private var callback: MediaSession.Callback? = null
    private var handler: Handler? = null
    var sessionFlags = 0
    var sessionQueue: List<MediaSession.QueueItem>? = null

    @Implementation
    protected fun setFlags(flags: Int) {
        sessionFlags = flags
    }

    @Implementation
    protected fun setQueue(queue: List<MediaSession.QueueItem>?) {
        sessionQueue = queue
    }

    @Implementation
    protected fun setCallback(callback: MediaSession.Callback?, handler: Handler?) {
        this.callback = callback
        // With no handler given, calls go to a Handler on the current thread's looper.
        this.handler = handler ?: Handler()
        // Registration happens only here, so of throws for a controller whose session never set a
        // callback.
        sessions[session.sessionToken] = this
    }

    fun dispatch(call: (MediaSession.Callback) -> Unit) {
        // The callback is read when the post runs, so a callback cleared before the looper idles
        // is skipped.
        handler!!.post { callback?.let(call) }
    }

    companion object {
        /**
         * Weak keys let a session's entry go once its token is no longer referenced.
         */
        private val sessions = WeakHashMap<MediaSession.Token, HostMediaSession>()

        fun of(controller: MediaController) = sessions.getValue(controller.sessionToken)
    }
}

@Implements(MediaController::class)
class HostMediaController : ShadowMediaController() {
    @RealObject
    private lateinit var controller: MediaController

    @Implementation
    protected fun getFlags(): Long = HostMediaSession.of(controller).sessionFlags.toLong()

    @Implementation
    protected fun getQueue(): List<MediaSession.QueueItem>? = HostMediaSession.of(controller).sessionQueue

    @Implementation
    protected fun sendCommand(command: String, args: Bundle?, cb: ResultReceiver?) {
        HostMediaSession.of(controller).dispatch { it.onCommand(command, args, cb) }
    }
}

@Implements(MediaController.TransportControls::class)
class HostTransportControls {
    @RealObject
    private lateinit var controls: MediaController.TransportControls

    @Implementation
    protected fun prepare() {
        // TransportControls is an inner class of MediaController, so its hidden this$0 field holds
        // the owning controller.
        val controller = controls.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(controls)
        HostMediaSession.of(controller as MediaController).dispatch { it.onPrepare() }
    }
}
