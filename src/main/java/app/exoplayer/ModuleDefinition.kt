package app.exoplayer

import android.content.Context
import bx.R
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import se.PlayerFactory
import sf.DataSources
import sf.HttpDataSources
import tf.CacheEvictor
import tf.CacheStore
import tf.ExoCache
import uf.UserAgent
import vd.SettingsStore
import vd.SettingsStoreImpl
import java.io.File

/**
 * Implementing the builder function type lets this object be passed directly as a module's init.
 */
internal object ModuleDefinition : (Kodein.Builder) -> Unit {
	override fun invoke(builder: Kodein.Builder) =
		builder.defineBindings()

	private fun Kodein.Builder.defineBindings() {
		bind<String>(tag = "userAgent") with singleton {
			UserAgent.format(
				instance<Context>(),
				instance<Context>().getString(R.string.app_name)
			)
		}

		bind<SettingsStore>() with singleton {
			SettingsStoreImpl(instance<Context>())
		}

		bind<CacheStore>() with singleton {
			ExoCache(
				instance<File>(tag = "exoPlayerCacheDir"),
				CacheEvictor(40L * 1024 * 1024),
				instance<SettingsStore>()
			)
		}

		bind<DataSources.Factory>() with singleton {
			// The configured builder itself is bound as the factory, with the user agent read
			// once.
			HttpDataSources.Builder().apply { setUserAgent(instance<String>(tag = "userAgent")) }
		}

		bind<PlayerFactory>() with singleton {
			PlayerFactory(
				instance<Context>(),
				instance<SettingsStore>(),
				instance<CacheStore>(),
				instance<DataSources.Factory>()
			)
		}

		// A provider builds a new File for the same path on each lookup.
		bind<File>(tag = "exoPlayerCacheDir") with provider {
			File(instance<Context>().cacheDir, "exoPlayer")
		}
	}
}
