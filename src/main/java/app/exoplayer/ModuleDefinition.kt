/*
 * Registers lazily created, shared Kodein singletons for ExoPlayer's download stack: a user-agent
 * string feeds the HTTP data source factory, and one database provider serves both the disk cache
 * and the download manager that combines them. A Context must be bound elsewhere in the container.
 */
package app.exoplayer

import android.content.Context
import bx.R
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import java.io.File

internal object ModuleDefinition : (Kodein.Builder) -> Unit {
	override fun invoke(builder: Kodein.Builder) =
		builder.defineBindings()

	private fun Kodein.Builder.defineBindings() {
		bind<String>(tag = "userAgent") with singleton {
			Util.getUserAgent(
				instance<Context>(),
				instance<Context>().getString(R.string.app_name)
			)
		}

		bind<DatabaseProvider>() with singleton {
			StandaloneDatabaseProvider(instance<Context>())
		}

		bind<Cache>() with singleton {
			// Evicts least recently used content once the cache passes 40 × 1024 × 1024 =
			// 41,943,040 bytes.
			SimpleCache(
				instance<File>(tag = "exoPlayerCacheDir"),
				LeastRecentlyUsedCacheEvictor(40L * 1024 * 1024),
				instance<DatabaseProvider>()
			)
		}

		bind<DataSource.Factory>() with singleton {
			DefaultHttpDataSource.Factory().apply { setUserAgent(instance<String>(tag = "userAgent")) }
		}

		bind<DownloadManager>() with singleton {
			// Runnable::run as the executor runs each submitted task directly on the submitting
			// thread.
			DownloadManager(
				instance<Context>(),
				instance<DatabaseProvider>(),
				instance<Cache>(),
				instance<DataSource.Factory>(),
				Runnable::run
			)
		}

		// Provider binding: each lookup builds a new File for the same path.
		bind<File>(tag = "exoPlayerCacheDir") with provider {
			File(instance<Context>().cacheDir, "exoPlayer")
		}
	}
}
