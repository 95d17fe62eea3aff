/*
 * Backs a gift popup that shows a rewarded pack's cover and lets the user either open the pack or
 * decline it. On creation it resolves the pack once and publishes its image URL through a behavior
 * relay, so observers receive a value as soon as they subscribe. Choosing play resolves the pack
 * again, loads its pad layout and replaces the current screen with the pads screen. Declining logs
 * the choice and sends a result through the router. Both subscriptions are tied to the inherited
 * disposable.
 */
package valnetor

import io.reactivex.Observable
import app.analytics.popup.GiftPopupAnalytics
import app.base.BaseClosable
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import app.imageloading.PackCoverLoader
import navigation.screen.ScreenRouter
import zallaza.QuaviTiaPackResolver
import app.pack.loader.PackLoadUseCase
import app.pads.navigation.PadsNavigator
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsScreenSource
import app.rx.subscribeMaybe

class ValneTorPopupViewModel(
    val packCoverLoader: PackCoverLoader,
    private val router: ScreenRouter,
    private val getRewardedPackForValneTorPopupUseCase: QuaviTiaPackResolver,
    private val padsNavigationProvider: PadsNavigator,
    private val valneTorPopupAnalytics: GiftPopupAnalytics,
    private val getExtendedGridPackInfoUseCase: PackLoadUseCase
) : BaseClosable() {

    companion object {
        private val defaultSamplePack = SamplePack("badboy")
    }

    /**
     * The relay starts with a default value, so it emits something at once. It keeps that value if
     * the resolved pack never arrives.
     */
    private val selectedImageUrlSubject: Relay<String> = BehaviorRelay.createDefault("")
    /**
     * This is exposed as an Observable so that callers can read URLs but cannot push them.
     */
    val imageUrlStream: Observable<String> = selectedImageUrlSubject

    init {
        // Subscribes to a pack and extracts its image URL
        val dataStream = getRewardedPackForValneTorPopupUseCase.resolveExitPack(Unit).map(ImageUrlMapper)
        dataStream.subscribeMaybe(disposable) { selectedImageUrlSubject.accept(it) }
    }

    fun navigateToValneTorPack() {
        valneTorPopupAnalytics.logPlayClicked()

        // The pack is resolved again rather than reused from init. flatMapSingleElement runs the
        // pad-size load only when the Maybe emits, so an empty result causes no navigation.
        getRewardedPackForValneTorPopupUseCase.resolveExitPack(Unit)
            .flatMapSingleElement { packInfo -> getExtendedGridPackInfoUseCase.loadPackWithPadsSize(packInfo) }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeMaybe(disposable) { packInfo ->
                router.replaceScreen(
                    padsNavigationProvider.toPads(
                        PadsNavigationArgument(
                            packInfo.pack.samplePack.value,
                            PadsScreenSource.EXIT_GIFT,
                            packInfo.padsSize.size,
                            packInfo.padsGroupSize
                        )
                    )
                )
            }
    }

    fun onValneTorDismissed() {
        valneTorPopupAnalytics.logNotNowClicked()
        // This only logs and reports the decline through the router. Unlike play, it does not
        // replace the screen here.
        router.sendResult("GIFT_POPUP_NEGATIVE_RESULT", Unit)
    }

    /**
     * A function object used by map in init to take each resolved pack's imageUrl.
     */
    private object ImageUrlMapper : (Pack) -> String {
        override fun invoke(pack: Pack): String {
            return pack.imageUrl
        }
    }
}
