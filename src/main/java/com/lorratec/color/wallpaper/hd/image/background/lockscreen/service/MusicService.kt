/*
 * onCreate sets up one active session whose callbacks share the queue list. The session token must
 * be set there for clients to connect, and onDestroy releases the session. Browsing returns
 * MediaStore audio rows as playable items, each with a content URI built from its id.
 */
package com.lorratec.color.wallpaper.hd.image.background.lockscreen.service

import android.content.ContentUris
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat

/**
 * Media browser service whose children are the device's audio files. Its session keeps a queue of
 * the items added to it; prepare makes the first queued item current, paused at its start.
 */
class MusicService : MediaBrowserServiceCompat() {

    private lateinit var session: MediaSessionCompat
    private val queue = ArrayList<MediaSessionCompat.QueueItem>()

    override fun onCreate() {
        super.onCreate()
        session = MediaSessionCompat(this, "MusicService")
        session.setCallback(object : MediaSessionCompat.Callback() {
            override fun onAddQueueItem(description: MediaDescriptionCompat) {
                // Each queue id is the list size before the add, so ids run 0, 1, 2 in the order
                // items were added.
                queue.add(MediaSessionCompat.QueueItem(description, queue.size.toLong()))
                // The session gets a copy, so later adds don't change the list it has already
                // published.
                session.setQueue(ArrayList(queue))
            }

            override fun onPrepare() {
                // When the queue is empty, prepare changes nothing.
                val current = queue.firstOrNull()?.description ?: return
                session.setMetadata(
                    MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, current.mediaId)
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, current.title?.toString())
                        .build()
                )
                session.setPlaybackState(
                    PlaybackStateCompat.Builder()
                        .setState(PlaybackStateCompat.STATE_PAUSED, 0L, 1f)
                        .build()
                )
            }
        })
        // Declares that the session handles queue commands, so a controller's addQueueItem calls
        // reach onAddQueueItem.
        @Suppress("DEPRECATION")
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS)
        session.isActive = true
        sessionToken = session.sessionToken
    }

    override fun onDestroy() {
        session.release()
        super.onDestroy()
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot =
        BrowserRoot(ROOT_ID, null)

    /**
     * parentId is not checked, so every id, whether root or not, gets the full audio list.
     */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        val items = ArrayList<MediaBrowserCompat.MediaItem>()
        val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE)
        // If the query returns a null cursor, an empty list is sent. use closes the cursor when
        // the loop ends.
        contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                // Indexes 0 and 1 follow the projection order: _ID first, then TITLE.
                val id = cursor.getLong(0)
                val description = MediaDescriptionCompat.Builder()
                    .setMediaId(id.toString())
                    .setTitle(cursor.getString(1))
                    .setMediaUri(ContentUris.withAppendedId(uri, id))
                    .build()
                items.add(MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE))
            }
        }
        // The result is sent before the method returns, so no detach() is needed.
        result.sendResult(items)
    }

    companion object {
        const val ROOT_ID = "root"
    }
}
