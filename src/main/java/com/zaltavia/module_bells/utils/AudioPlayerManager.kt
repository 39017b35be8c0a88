package com.zaltavia.module_bells.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import com.lqr.audio.IAudioPlayListener

/**
 * Plays one audio stream at a time. Starting a stream stops the one playing (its listener hears
 * onStop); the listener hears onStart once the stream plays and onComplete at its end.
 */
class AudioPlayerManager private constructor() {
    private var player: MediaPlayer? = null
    private var uri: Uri? = null
    private var listener: IAudioPlayListener? = null

    fun startPlay(context: Context, uri: Uri, listener: IAudioPlayListener) {
        startPlay(context, 0, uri, listener)
    }

    /** Plays uri from the given second. */
    fun startPlay(context: Context, startSecond: Int, uri: Uri, listener: IAudioPlayListener) {
        // The earlier stream is stopped first, so its listener hears onStop before this one
        // starts.
        stopPlay()
        this.uri = uri
        this.listener = listener
        val mediaPlayer = MediaPlayer()
        // Set before preparing, so a stopPlay during async preparation releases this player.
        player = mediaPlayer
        try {
            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            )
            mediaPlayer.setDataSource(context, streamUri(uri))
            mediaPlayer.setOnPreparedListener {
                // seekTo takes milliseconds: startSecond 15 seeks to 15000. Zero or less starts at
                // the beginning.
                if (startSecond > 0) it.seekTo(startSecond * 1000)
                it.start()
                // onStart comes once preparation ends, not when startPlay returns.
                listener.onStart(uri)
            }
            mediaPlayer.setOnCompletionListener {
                // Released before onComplete, so the listener can start a new stream from it; a
                // finished stream's listener hears no onStop.
                release()
                listener.onComplete(uri)
            }
            mediaPlayer.setOnErrorListener { _, _, _ ->
                stopPlay()
                // true marks the error handled, so the completion listener does not also run; the
                // listener hears onStop.
                true
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            // A setup failure stops the new player; its listener hears onStop, not an error.
            stopPlay()
        }
    }

    /** Stops and releases the stream playing, if any, telling its listener. */
    fun stopPlay() {
        val stopped = player ?: return
        // Uri and listener are taken before release clears them, so onStop still names the stopped
        // stream.
        val stoppedUri = uri
        val stoppedListener = listener
        // stop only while playing; a player still preparing is just released.
        if (stopped.isPlaying) stopped.stop()
        release()
        stoppedListener?.onStop(stoppedUri)
    }

    private fun release() {
        player?.release()
        player = null
        uri = null
        listener = null
    }

    companion object {
        /**
         * One player for the whole app, so a stream started anywhere stops the one playing.
         */
        private val instance = AudioPlayerManager()

        @JvmStatic
        fun getInstance(): AudioPlayerManager = instance

        /**
         * The ringtone CDN can't be had here: when the backend setting (zaltavia.backend) is set,
         * the stream is fetched from that server instead, at the same path.
         */
        private fun streamUri(uri: Uri): Uri {
            val backend = System.getProperty("zaltavia.backend") ?: return uri
            val base = Uri.parse(backend)
            return uri.buildUpon().scheme(base.scheme).encodedAuthority(base.encodedAuthority).build()
        }
    }
}
