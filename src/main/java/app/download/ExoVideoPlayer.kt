/*
 * Plays one video URL at a time with ExoPlayer and exposes the current URL and playback progress
 * as Rx streams. Remote URLs are queued with AppDownloadService and read through a cache-backed
 * data source, while file URIs are read directly. play records the URL and error callback,
 * prepares the media source and starts a 200 ms progress poll. stop tears this down again. The
 * player's own error and state callbacks also call stop, so observers see the URL and progress
 * reset however playback ends.
 */
package app.download

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import io.reactivex.Observable
import app.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import com.jakewharton.rxrelay2.BehaviorRelay
import app.rx.addTo
import rx.logError
import rx.subscribeSafely
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import state.StateHolder
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import java.util.concurrent.TimeUnit

class ExoVideoPlayer(
    private val context: Context,
    cache: Cache,
    dataSourceFactory: DataSource.Factory
) :
    VideoPlayer,
    Player.Listener {

    /**
     * Configured once in init with the cache and upstream factory, then reused as the data source
     * for every remote URL.
     */
    private val cacheSourceBuilder = CacheDataSource.Factory()
    private val player = SimpleExoPlayer.Builder(context).build()
    private val currentUrl: StateHolder<String> = StateHolder("")
    private val progressSubject = BehaviorRelay.create<Float>()
    /**
     * Holds the progress-poll subscription, so stop can end polling by clearing it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Replaced on each play and invoked from onPlayerError, so only the most recent caller is
     * notified.
     */
    private var errorCallback: Consumer<Unit>? = null

    init {
        cacheSourceBuilder.setCache(cache)
        cacheSourceBuilder.setUpstreamDataSourceFactory(dataSourceFactory)
        player.addListener(this)
        player.setRepeatMode(0)
    }

    override fun isCurrentUrl(url: String): Observable<Boolean> {
        return currentUrl.getState().map { it == url }
    }

    override val progress: Observable<Float>
        get() = progressSubject

    /**
     * Pushes -1 last, so progress subscribers see the same "no progress" value the poller emits
     * when nothing is playing.
     */
    override fun stop() {
        player.stop()
        disposables.clear()
        player.playWhenReady = false
        currentUrl.update { "" }
        progressSubject.accept(-1f)
    }

    override fun play(
        url: String,
        errorPlaying: Consumer<Unit>
    ) {
        // Clears the stop reason for all downloads (a null id) so that queued downloads resume. An
        // IllegalStateException from the service start is swallowed, so playback still proceeds.
        resumeDownloadService()

        errorCallback = errorPlaying

        // Updated before preparing, so isCurrentUrl subscribers switch to the new URL immediately.
        currentUrl.update { url }

        val uri = Uri.parse(url)
        // For a file URI, a plain data source is used with the app name as user agent. Otherwise
        // the URL is added as a download, using the URL as both id and URI, and playback reads
        // through the cache.
        val cacheFactory = if (uri.scheme == ContentResolver.SCHEME_FILE) {
            DefaultDataSourceFactory(context, context.getString(R.string.app_name))
        } else {
            DownloadService.sendAddDownload(
                context,
                AppDownloadService::class.java,
                DownloadRequest.Builder(url, Uri.parse(url)).build(),
                false
            )
            cacheSourceBuilder
        }
        val mediaSource = ProgressiveMediaSource.Factory(cacheFactory)
            .createMediaSource(MediaItem.fromUri(uri))
        player.setMediaSource(mediaSource)
        player.prepare()
        startProgressPolling()
        player.playWhenReady = true
    }

    private fun resumeDownloadService() {
        try {
            DownloadService.sendSetStopReason(
                context,
                AppDownloadService::class.java,
                null,
                Download.STOP_REASON_NONE,
                false
            )
        } catch (_: IllegalStateException) {
            // ignored
        }
    }

    private fun startProgressPolling() {
        // Ticks immediately and then every 200 ms. The work moves to the main thread, where the
        // player is read.
        Observable.interval(0, 200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                if (player.isPlaying()) {
                    try {
                        val duration = player.duration
                        if (duration > 0) {
                            // For example, position 3000 ms of 12000 ms gives 0.25. When nothing
                            // is playing or the duration is not positive, -1 is emitted instead.
                            return@map player.currentPosition.toFloat() / duration
                        }
                    } catch (e: IllegalStateException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
                -1f
            }
            .subscribeSafely { progressSubject.accept(it) }
            .addTo(disposables)
    }

    override fun onPlayerError(error: PlaybackException) {
        // Every error is logged, but only an ExoPlaybackException of type 0 notifies the caller
        // and stops playback.
        error.logError("ExoPlayer error")
        (error as? ExoPlaybackException)?.let {
            if (it.type == 0) {
                errorCallback?.accept(Unit)
                stop()
            }
        }
    }

    override fun onPlayerStateChanged(
        playWhenReady: Boolean,
        playbackState: Int
    ) {
        // Reaching state 4 calls stop, which resets the URL and progress and cancels polling.
        if (playbackState == 4) {
            stop()
        }
    }

    companion object
}
