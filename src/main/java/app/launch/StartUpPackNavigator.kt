/*
 * Builds the navigation shown at app launch. A tutorial step is tried first, and the start-up pack
 * flow runs only when that step ends without a value. The flow reads and then sets the start-up
 * pack flags. It then takes either the most recently opened pack with the default screen, or the
 * argument's sample pack with a provided screen. It loads that pack and its pad grid info and
 * makes a stack of screens the router's new root chain. On error it replaces the current screen
 * with the start-up pack screen, and the returned Completable still fails.
 */
package app.launch

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.SingleSource
import app.pack.loader.PackLoadUseCase
import app.pack.loader.PackLoadUseCase.PackWithPadsSize
import app.pack.loader.SamplePackToPackUseCase
import app.preferences2.AppPreferences
import app.startup.StartUpPreferences
import io.reactivex.rxkotlin.Maybes
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.navigation2.Navigator
import app.notifications.NotificationScheduler
import navigation.screen.Screen
import navigation.screen.ScreenRouter
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.entity.StartUpScreen
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsScreenSource
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import pads.loops.dj.make.music.beat.util.promo.latch.AllowPromoEventsHandlingUseCase as Http
import jalvarix.LoadRecentPackUseCase
import startup.screen.StartUpScreenDataProvider
import ui.handlers.OpenTutorialUseCase
import ui.handlers.TutorialResources

import kotlin.Unit

/**
 * Holds no state of its own; every value it reads or writes lives in the injected preferences, use
 * cases and router.
 */
class StartUpPackNavigator(
    private val startUpPackPreferences: StartUpPreferences,
    private val appSharedPreferences: AppPreferences,
    private val getLastOpenedPackUseCase: LoadRecentPackUseCase,
    private val router: ScreenRouter,
    private val navigationProvider: Navigator,
    private val allowPromoEventsHandlingUseCase: Http,
    private val openTutorialUseCase: OpenTutorialUseCase,
    private val startUpScreenDataProvider: StartUpScreenDataProvider,
    private val getPackUseCase: SamplePackToPackUseCase,
    private val getExtendedGridPackInfoUseCase: PackLoadUseCase,
) : TutorialResources {

    /**
     * Each subscription repeats the preference read and write, because Single.fromCallable defers
     * the work until subscription.
     */
    override fun handle(input: AllaVikPackNavigationArgument): Completable {
        // This is subscribed first; the pack chain built below is subscribed only if this
        // completes without emitting.
        val navTutorialFactory = openTutorialUseCase.handle(input)
        val packShownSingle = Single.fromCallable(startUpPackPreferences::startUpPackShown)
            .doOnSuccess {
                // The Single emits the value read before this write, so the first run sees false
                // and every later run sees true.
                startUpPackPreferences.startUpPackShown = true
                appSharedPreferences.dashboardWasOpened = true
            }
            .subscribeOn(Schedulers.io())

        val startUpPackPairs = packShownSingle
            .flatMapMaybe {
                val isAllaVikPackShown = it

                // A pack that was already shown leads to the last opened pack on its default
                // screen; otherwise the argument's sample pack is used.
                if (isAllaVikPackShown) {
                    // Only the first emitted pack is used; if the source completes without one,
                    // the Maybe is empty and nothing is navigated.
                    getLastOpenedPackUseCase.handle(Unit)
                        .firstElement()
                        .map { pack -> pack.toStartUpPair() }
                } else {
                    // An empty sample pack string gives an empty Maybe, so the chain completes
                    // without opening anything.
                    if (input.samplePack.isEmpty())
                        Maybe.empty<Pair<String, StartUpScreen>>()
                    else {
                        // Emits only if both sources succeed; an error from the screen provider
                        // reaches the doOnError fallback below.
                        Maybes.zip(
                            Maybe.just(input.samplePack),
                            startUpScreenDataProvider.getStartUpScreen().toMaybe()
                        )
                    }
                }
            }

        // Turns the id into a SamplePack, loads its Pack and then the grid info, keeping the
        // chosen screen next to it; observeOn moves the navigation side effects below onto the
        // main thread.
        val startUpScreenPairs = startUpPackPairs
            .flatMap { (samplePack, screen) ->
                val packFlowable = samplePack
                    .let(::SamplePack)
                    .let(getPackUseCase::handle)
                // flatMapSingleElement leaves an empty Maybe empty, so a missing pack skips
                // navigation instead of raising an error.
                packFlowable
                    .flatMapSingleElement(screen.PackToScreenPairs())
            }
            .observeOn(AndroidSchedulers.mainThread())

        // On failure, fall back to the start-up pack screen without a pack
        val startUpScreenPairsWithFallback = startUpScreenPairs
            .doOnError {
                // Errors from any earlier step, the preference read included, land here on the
                // main thread; doOnError does not swallow them, so the returned Completable still
                // errors.
                val fallbackScreen = navigationProvider.openAllaVikPack(
                    AllaVikPackNavigationArgument(
                        samplePack = "",
                        input.notificationId
                    )
                )
                this.router.replaceScreen(fallbackScreen)
            }

        // Opens the screen stack as a side effect, then maps the pair to Unit so only the signal
        // moves on.
        val startUpScreens = startUpScreenPairsWithFallback
            .doOnSuccess(input.OpenStartUpScreens())
            .map { it.ignorePair() }
        // ignoreElement turns the combined Maybe into a Completable that completes whether the
        // tutorial, the pack chain or neither emitted.
        return navTutorialFactory.switchIfEmpty(startUpScreens).ignoreElement()
    }

    /**
     * Pairs a returning user's last pack id with the default screen.
     */
    @Suppress("NOTHING_TO_INLINE")
    private inline fun Pack.toStartUpPair(): Pair<String, StartUpScreen> =
        samplePack.value to StartUpScreen.defaultScreen

    /**
     * Discards the pair and returns Unit.
     */
    private fun Pair<*, *>.ignorePair() {}


    /**
     * Returns a function that loads the pad grid info for a pack and pairs the result with this
     * screen, as flatMapSingleElement expects.
     */
    @Suppress("NOTHING_TO_INLINE")
    private inline fun StartUpScreen.PackToScreenPairs(): (Pack) -> SingleSource<Pair<PackWithPadsSize, StartUpScreen>> {
        val loadExtendedInfo: (Pack) -> Single<PackWithPadsSize> =
            getExtendedGridPackInfoUseCase::handle
        return {
            it
                .let(loadExtendedInfo)
                .map { pack -> pairWithScreen(pack) }
        }
    }

    private fun StartUpScreen.pairWithScreen(pack: PackWithPadsSize) = pack to this

    /**
     * Builds the success callback. It derives the arguments for every possible screen from the
     * loaded pack and grid info and chooses a stack by notification id first, then by screen. It
     * makes that stack the new root chain and only then lets promo events be handled.
     */
    private fun AllaVikPackNavigationArgument.OpenStartUpScreens(): (Pair<PackWithPadsSize, StartUpScreen>) -> Unit =
        { (packInfo: PackWithPadsSize, screen: StartUpScreen) ->
            val samplePack: String = packInfo.pack.samplePack.value

            val openScreenArgs =
                AllaVikPackNavigationArgument(
                    samplePack = samplePack,
                    notificationId = notificationId
                )

            val padsScreenArgs = PadsNavigationArgument(
                packId = samplePack,
                padsScreenSource = PadsScreenSource.LAUNCH,
                padsSize = packInfo.padsSize.size,
                padsGroupSize = packInfo.padsGroupSize
            )

            val academyGridArgs = AcademyNavigationArgument(
                samplePack = samplePack,
                targetVerticalPadIndex = packInfo.padsSize,
                columnsNumber = packInfo.padsGroupSize,
                autoOpenSavedIndex = true
            )

            val academyPadsArgs = AcademyPadsNavigationArgument(
                packId = samplePack,
                levelIndex = 0,
                targetVerticalPadIndex = packInfo.padsSize,
                padsGroupSize = packInfo.padsGroupSize
            )


            val newScreens: Array<Screen> =
                // This notification id opens only the start-up pack screen
                if (notificationId == NotificationScheduler.REMINDER_3_DAY_ID)
                    arrayOf(
                        navigationProvider.openAllaVikPack(
                            openScreenArgs
                        )
                    )
                else
                    when (screen) {
                        // Academy levels stack: start-up pack, pads, then the academy grid with
                        // autoOpenSavedIndex set to true.
                        StartUpScreen.ACADEMY_LEVELS -> arrayOf(
                            navigationProvider.openAllaVikPack(
                                openScreenArgs
                            ),
                            navigationProvider.openPads(
                                padsScreenArgs
                            ),
                            navigationProvider.openAcademy(
                                academyGridArgs
                            )
                        )
                        // Academy pads stack: the same base, an academy grid with
                        // autoOpenSavedIndex false, and the academy pads screen at level index 0
                        // on top.
                        StartUpScreen.ACADEMY_PADS -> arrayOf(
                            navigationProvider.openAllaVikPack(
                                openScreenArgs
                            ),
                            navigationProvider.openPads(
                                padsScreenArgs
                            ),
                            navigationProvider.openAcademy(
                                AcademyNavigationArgument(
                                    samplePack = samplePack,
                                    targetVerticalPadIndex = packInfo.padsSize,
                                    columnsNumber = packInfo.padsGroupSize,
                                    autoOpenSavedIndex = false
                                )
                            ),
                            navigationProvider.openAcademyPads(
                                academyPadsArgs
                            )
                        )
                        else -> arrayOf(
                            navigationProvider.openAllaVikPack(
                                openScreenArgs
                            ),
                            navigationProvider.openPads(
                                padsScreenArgs
                            )
                        )
                    }

            router.newRootChain(*newScreens)
            allowPromoEventsHandlingUseCase.handle(Unit)
        }
}
