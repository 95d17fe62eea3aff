/*
 * Drives the academy exit popup: it marks the popup as shown when refreshed, sends a negative
 * result to the router when dismissed, and opens the academy when confirmed. The screen pushes the
 * chosen sample pack and pad index into the two exposed consumers. navigateToAcademy then reads
 * the latest value of each, loads the pack's grid sizes and opens the academy and academy pads
 * screens in one router call. If either value has not been pushed yet, navigation waits until it
 * arrives.
 */
package academy.exit

import app.analytics.popup.AcademyPopupAnalytics
import app.base.BaseClosable
import app.pack.loader.PackLoadUseCase
import app.pack.loader.SamplePackToPackUseCase
import app.packs.PadsPrefs
import app.pads.navigation.PadsNavigator
import app.rx.subscribeSingle
import io.reactivex.rxkotlin.Singles
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxrelay2.BehaviorRelay
import navigation.screen.ScreenRouter
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument

class AcademyExitPresenter(private val analytics: AcademyPopupAnalytics, private val router: ScreenRouter, private val navigationProvider: PadsNavigator,
                           private val padsPrefs: PadsPrefs, private val getPackUseCase: SamplePackToPackUseCase,
                           private val getExtendedGridPackInfoUseCase: PackLoadUseCase) : BaseClosable() {

    /**
     * A BehaviorRelay keeps the last pack, so a value pushed before navigateToAcademy is still
     * read. It is exposed only as a Consumer, so outside code can write to it but not observe it.
     */
    private val packSubject: Relay<SamplePack> = BehaviorRelay.create()
    val packObservable: Consumer<SamplePack> = packSubject

    private val indexSubject: Relay<Int> = BehaviorRelay.create()
    val indexObservable: Consumer<Int> = indexSubject

    override fun onRefresh() {
        super.onRefresh()
        analytics.logPopupShown()
        // This flag is persisted every time the popup refreshes, not only the first time.
        padsPrefs.padsAcademyPopupShown = true
    }

    fun onNegativeExitClicked() {
        analytics.logPopupClosed()
        // Sends Unit under this fixed key; the receiving side must match the same string.
        router.sendResult("ACADEMY_EXIT_PACK_POPUP_NEGATIVE_RESULT", Unit)
    }

    fun navigateToAcademy() {

        // The pack goes through two steps. First it becomes a full pack, then the extended grid
        // info supplies padsSize and padsGroupSize, which both navigation arguments use.
        val packWithPadsSize = packSubject
                .firstOrError()
                .flatMap { samplePack ->
                    getPackUseCase.execute(samplePack)
                            .flatMapSingle { getExtendedGridPackInfoUseCase.execute(it) }
                }

        // Zip emits only after both the pack info and the pad index exist. Results arrive on the
        // main thread for the router, and the subscription is tied to the inherited disposable.
        Singles.zip(packWithPadsSize, indexSubject.firstOrError())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSingle(disposable) { (packWithPadsSize, padIndex) ->
                router.navigateToAll(
                    navigationProvider.toAcademy(
                        AcademyNavigationArgument(
                            packWithPadsSize.pack.samplePack.value,
                            packWithPadsSize.padsSize,
                            packWithPadsSize.padsGroupSize
                        )
                    ),
                    navigationProvider.toAcademyPads(
                        AcademyPadsNavigationArgument(
                            packWithPadsSize.pack.samplePack.value,
                            padIndex,
                            packWithPadsSize.padsSize,
                            packWithPadsSize.padsGroupSize
                        )
                    )
                )
            }

        // This click is logged right away, before the asynchronous loading finishes, so it is
        // recorded even if loading fails.
        analytics.logPopupClicked()
    }

    companion object

}
