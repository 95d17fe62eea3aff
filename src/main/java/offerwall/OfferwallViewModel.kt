/*
 * Backs the offerwall screen. It supplies a fixed list of apps, turns taps on them into a
 * throttled stream of their link strings, and chooses what the screen does next from the place it
 * was opened from. It tracks the shown event once, at construction. Taps enter through emitApp
 * into a subject that appNames reads. The one navigation subscription is kept in a field so that
 * close can cancel it and end the tap stream together.
 */
package offerwall

import app.base.BaseClosable
import app.rx.subscribeCompletableOrLog
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import navigation.screen.ScreenRouter
import pads.loops.dj.make.music.beat.common.entity.OfferwallScreenSource
import pads.loops.dj.make.music.beat.common.navigation.arguments.OfferwallNavigationArgument
import ui.handlers.TutorialResources

class OfferwallViewModel(
    private val openMainScreensUseCase: TutorialResources,
    private val navigationArgument: OfferwallNavigationArgument,
    private val router: ScreenRouter,
    analytics: OfferwallAnalytics
) : BaseClosable() {

    /**
     * Single.just captures the array built once at construction, so every subscriber receives that
     * same array instance.
     */
    val appsSingle: Single<Array<OfferwallApp>> = Single.just(createApps())

    private val appsSubject: Subject<OfferwallApp> = PublishSubject.create()
    /**
     * Only the packageName of each app passed to emitApp reaches subscribers, after the throttleFirst step
     * with 300 ms.
     */
    val appNames: Observable<String> =
        appsSubject.throttleFirst(300, TimeUnit.MILLISECONDS).map(OfferwallApp::packageName)

    /**
     * It starts as an already-disposed handle, so close can dispose it even when handleSource
     * never ran or took a branch that starts nothing.
     */
    private var sourceDisposable = Disposables.disposed()

    init {
        analytics.trackOfferwallShown()
    }

    override fun close() {
        // Completing the subject ends appNames for its subscribers. After that, emitApp has no
        // effect, because a completed PublishSubject ignores onNext.
        appsSubject.onComplete()
        sourceDisposable.dispose()
    }

    /**
     * Each packageName here is a full store URL, and that URL is what appNames emits for a tapped
     * app.
     */
    private fun createApps() = arrayOf(
        OfferwallApp(
            R.drawable.ic_multisubs_ob_cover_c0_r1,
            "https://play.google.com/store/apps/details?id=com.example.drum.pads.machine"
        ),
        OfferwallApp(
            R.drawable.ic_offerwall_dj,
            "https://play.google.com/store/apps/details?id=dj.mixer.music.pro.sound.effects"
        ),
        OfferwallApp(
            R.drawable.ic_multisubs_ob_cover_c1_r1,
            "https://play.google.com/store/apps/details?id=com.example.realdrum2free"
        ),
        OfferwallApp(
            R.drawable.ic_multisubs_ob_cover_c2_r1,
            "https://play.google.com/store/apps/details?id=com.example.realpianofree"
        ),
        OfferwallApp(
            R.drawable.ic_offerwall_jambl,
            "https://play.google.com/store/apps/details?id=com.jambl.app"
        ),
        OfferwallApp(
            R.drawable.ic_multisubs_ob_cover_c3_r1,
            "https://play.google.com/store/apps/details?id=com.example.piano.games.music.keyboard"
        ),
        OfferwallApp(
            R.drawable.ic_multisubs_ob_cover_c3_r2,
            "https://play.google.com/store/apps/details?id=com.example.guitar"
        ),
        OfferwallApp(
            R.drawable.ic_offerwall_music_zen,
            "https://play.google.com/store/apps/details?id=com.example.relax"
        ),
        OfferwallApp(
            R.drawable.ic_offerwall_guitar_play,
            "https://play.google.com/store/apps/details?id=com.example.guitar.game.player"
        )
    )

    /**
     * throttleFirst passes only the first tap in each 300 ms window. For example, taps at 0, 200
     * and 350 ms emit at 0 and 350.
     */
    fun emitApp(app: OfferwallApp) {
        appsSubject.onNext(app)
    }

    fun handleSource() {
        // For the special-offer and onboarding sources, the main screens are opened and completion
        // is observed on the main thread. The banner source only goes back, and other sources do
        // nothing.
        when (navigationArgument.source) {
            OfferwallScreenSource.SPECIAL_OFFER, OfferwallScreenSource.ON_BOARDING ->
                sourceDisposable = openMainScreensUseCase.execute(navigationArgument.mainScreensArgument)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeCompletableOrLog {}
            OfferwallScreenSource.MULTI_SUBSCRIPTION_BANNER -> router.navigateBack()
            else -> Unit
        }
    }
}
