/*
 * Restores the user's last unfinished academy lesson when this receiver handles an intent. It
 * launches the main activity with the academy result module imported, then takes the first startup
 * data emission as a trigger to load the saved pack with its pad sizes and count its open levels.
 * It then rebuilds the screen stack on the main thread. Loading runs on the io scheduler, only the
 * first result is used, and an error is logged with no navigation.
 */
package academy.startup

import academy5.AcademyResultModule
import android.content.Context
import android.content.Intent
import app.imageloading.StartUpDataStore
import app.navigation.NavigationArgumentRouter
import app.pack.loader.PackLoadUseCase
import app.pack.loader.SamplePackToPackUseCase
import app.preferences2.AcademyPreferences
import app.lorritor.SamplePackSource
import app.rx.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import academy.AcademyLevelOpenStatusProvider
import academy.FloatToIntConverter
import main.MainNavigationFactory
import navigation.screen.ScreenRouter
import app.notifications4.KodeinNotificationReceiver
import org.kodein.di.generic.instance
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsScreenSource
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument

class AcademyStartupReceiver : KodeinNotificationReceiver() {
    override fun handleIntent(context: Context, intent: Intent?) {
        // The block imports AcademyResultModule's bindings for the launched activity.
        super.launchMainActivity(context, intent) {
            import(AcademyResultModule.module)
        }

        // These are delegated lookups, resolved through Kodein when first read inside the chain
        // below.
        val notificationNavigationProvider: MainNavigationFactory by instance()
        val academySharedPreferences: AcademyPreferences by instance()
        val academyNavigationProvider: NavigationArgumentRouter by instance()
        val router: ScreenRouter by instance()
        val academyLevelsLocalSource: SamplePackSource by instance()
        val navigationHelper: StartUpDataStore by instance()
        // Built directly rather than resolved from Kodein.
        val academyLevelOpenStatusProvider = AcademyLevelOpenStatusProvider()
        val getPackUseCase: SamplePackToPackUseCase by instance()
        val getExtendedGridPackInfoUseCase: PackLoadUseCase by instance()

        // The emitted startup data itself is ignored; each emission only triggers a fresh load,
        // and switchMapSingle drops a load still running when a newer emission arrives.
        navigationHelper.data
            .map {
                // Read at emission time, so the lesson pack is whatever preferences hold then.
                academySharedPreferences.lastOpenUnfinishedLesson
            }
            .switchMapSingle { samplePack ->
                getPackUseCase.loadPack(SamplePack(samplePack))
                    .flatMapSingle { pack ->
                        getExtendedGridPackInfoUseCase.loadPackWithPadsSize(pack)
                    }
            }
            .switchMapSingle { packInfo ->
                academyLevelsLocalSource.observeSamples(SamplePack(packInfo.pack.samplePack.value, packInfo.padsSize))
                    .map { academyLevels ->
                        // pairs the pack info with the number of its levels that are open
                        packInfo to academyLevels.filter { level ->
                            academyLevelOpenStatusProvider.isOpen(level.position, FloatToIntConverter.convert(academyLevels.getOrNull(level.position - 1)?.accuracy ?: 0f))
                        }.size
                    }
            }
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { logError(it, "Could not restore the academy lesson") }) { (packWithPadsSize, openLevelCount) ->
                val padsNavigationArgument = PadsNavigationArgument(packWithPadsSize.pack.samplePack.value,
                    PadsScreenSource.LAUNCH,
                    packWithPadsSize.padsSize.size,
                    packWithPadsSize.padsGroupSize
                )
                // The pack value is repeated into every argument so that all four screens refer to
                // the same pack.
                val startUpNavArgument = AllaVikPackNavigationArgument(packWithPadsSize.pack.samplePack.value)

                // The academy arguments keep the whole pad size value, while the pads argument
                // above takes only its size.
                val academy = AcademyNavigationArgument(packWithPadsSize.pack.samplePack.value,
                    packWithPadsSize.padsSize,
                    packWithPadsSize.padsGroupSize
                )
                // openLevelCount is the count of open levels for the pack: the last open one is to play.
                val academyPads = AcademyPadsNavigationArgument(packWithPadsSize.pack.samplePack.value,
                    openLevelCount - 1,
                    packWithPadsSize.padsSize,
                    packWithPadsSize.padsGroupSize
                )

                // Both factories only build destinations here; nothing is shown until the router
                // call below.
                val main = notificationNavigationProvider.allaVikPackDestination(startUpNavArgument)
                val pads = notificationNavigationProvider.padsDestination(padsNavigationArgument)
                val academyScreen = academyNavigationProvider.openAcademy(academy)
                val academyPadsScreen = academyNavigationProvider.openAcademyPads(academyPads)
                // Replaces the whole stack with these four screens in this order, so the academy
                // lesson pads screen ends on top. Back navigation then leads through the academy
                // screen and the pads screen to the pack screen.
                router.newRootChain(main, pads, academyScreen, academyPadsScreen)
            }
    }

    override val allowPromoHandling: Boolean = true
}
