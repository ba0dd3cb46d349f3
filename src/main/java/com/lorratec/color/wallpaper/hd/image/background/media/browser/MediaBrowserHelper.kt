/*
 * Keeps one browser connection and a list of controller callbacks. Callbacks registered before the
 * connection comes up wait in the list and are attached when the controller is built, and later
 * ones attach at once. Call start before anything can arrive, and stop to detach the callbacks and
 * drop the connection.
 */
package com.lorratec.color.wallpaper.hd.image.background.media.browser

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import androidx.media.MediaBrowserServiceCompat

/**
 * Connects a MediaBrowserCompat to the given service, builds the MediaControllerCompat from its
 * session token and subscribes to the root; subclasses hear of both through onConnected and
 * onChildrenLoaded. stop unregisters the callbacks and disconnects.
 */
open class MediaBrowserHelper(
    private val context: Context,
    serviceClass: Class<out MediaBrowserServiceCompat>
) {
    /**
     * Kept across connections, so each new controller gets every callback registered so far; stop
     * does not clear it.
     */
    private val callbacks = ArrayList<MediaControllerCompat.Callback>()
    var mediaController: MediaControllerCompat? = null
        private set

    private val subscription = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
            this@MediaBrowserHelper.onChildrenLoaded(parentId, children.toMutableList())
        }
    }

    private val connection: MediaBrowserCompat.ConnectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            val controller = MediaControllerCompat(context, mediaBrowser.sessionToken)
            callbacks.forEach { controller.registerCallback(it) }
            mediaController = controller
            onConnected(controller)
            // Subscribing comes after onConnected, so a subclass has its controller before
            // onChildrenLoaded can run.
            mediaBrowser.subscribe(mediaBrowser.root, subscription)
        }
    }

    /**
     * Declared after connection and subscription because property initialisers run in order, and
     * the constructor needs connection's value.
     */
    private val mediaBrowser: MediaBrowserCompat = MediaBrowserCompat(context, ComponentName(context, serviceClass), connection, null)

    fun registerCallback(callback: MediaControllerCompat.Callback) {
        callbacks.add(callback)
        mediaController?.registerCallback(callback)
    }

    fun start() {
        mediaBrowser.connect()
    }

    fun stop() {
        callbacks.forEach { mediaController?.unregisterCallback(it) }
        mediaBrowser.disconnect()
    }

    open fun onConnected(controller: MediaControllerCompat) {}

    open fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {}
}
