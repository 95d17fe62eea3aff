/*
 * Handles a tap on an academy notification by opening the main activity and then navigating into
 * the pack held in start-up data. handleIntent reads the stored pack, loads it with its pads size,
 * asks whether the academy is available for that pack and size, and takes the first result onto
 * the main thread. From that result it builds an ordered set of destinations and hands them to the
 * router in one call. The pack modal and pads screen are always included, and the academy and
 * academy pads screens are added only when the academy is available.
 */
package academy.startup

import android.content.Context
import android.content.Intent
import app.imageloading.StartUpDataStore
import app.navigation.NavigationArgumentRouter
import main.MainNavigationFactory
import app.di4.PadsModule
import navigation.screen.ScreenRouter
import app.notifications4.KodeinNotificationReceiver
import org.kodein.di.generic.instance
import zallaza.AcademyAvailabilityCheck
import app.pack.loader.PackLoadUseCase
import app.pack.loader.SamplePackToPackUseCase
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsScreenSource
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import app.rx.subscribeSingleOrLog
import io.reactivex.android.schedulers.AndroidSchedulers as UiSchedulers

class NotificationNavigationReceiver : KodeinNotificationReceiver() {
    override val allowPromoHandling: Boolean = true
    override fun handleIntent(context: Context, intent: Intent?) {
        // Runs before any dependency below is read, with PadsModule imported through the lambda
        // passed to the base class.
        super.launchMainActivity(context, intent) { import(PadsModule.instance) }
        val router by instance<ScreenRouter>()
        val notificationNavigationProvider by instance<MainNavigationFactory>()
        val academyNavigationProvider by instance<NavigationArgumentRouter>()
        val navigationHelper by instance<StartUpDataStore>()
        val isAcademyAvailableUseCase by instance<AcademyAvailabilityCheck>()
        val getPackUseCase by instance<SamplePackToPackUseCase>()
        val getExtendedGridPackInfoUseCase by instance<PackLoadUseCase>()
        // The stored data supplies the pack id, loadPack and loadPackWithPadsSize turn it into
        // pack info, and the availability result is paired with that info so both reach the
        // subscriber together.
        navigationHelper.data
            .flatMapSingle {
                getPackUseCase.loadPack(SamplePack(it.allaVikPack))
                    .flatMapSingle { getExtendedGridPackInfoUseCase.loadPackWithPadsSize(it) }
            }
            .flatMap { packInfo ->
                isAcademyAvailableUseCase.handle(
                    SamplePack(packInfo.pack.samplePack.value, packInfo.padsSize)
                ).toObservable().map { packInfo to it }
            }
            .firstOrError()
            .observeOn(UiSchedulers.mainThread())
            .subscribeSingleOrLog { pair ->
                val (packInfo, isAcademyAvailable) = pair
                val padsNavigationArgument = PadsNavigationArgument(
                    packId = packInfo.pack.samplePack.value,
                    padsScreenSource = PadsScreenSource.LAUNCH,
                    padsSize = packInfo.padsSize.size,
                    padsGroupSize = packInfo.padsGroupSize
                )
                val padsModalNavigationArgument =
                    AllaVikPackNavigationArgument(packInfo.pack.samplePack.value)
                // The order is kept: the modal comes first and the pads screen second, and academy
                // entries are appended after them.
                val arguments = mutableListOf(
                    notificationNavigationProvider.allaVikPackDestination(padsModalNavigationArgument),
                    notificationNavigationProvider.padsDestination(padsNavigationArgument)
                )
                if (isAcademyAvailable) {
                    val academyNavigationArgument = AcademyNavigationArgument(packInfo.pack.samplePack.value, packInfo.padsSize, packInfo.padsGroupSize)
                    val academyPadsNavigationArgument = AcademyPadsNavigationArgument(packInfo.pack.samplePack.value, 0, packInfo.padsSize, packInfo.padsGroupSize)
                    arguments.add(academyNavigationProvider.openAcademy(academyNavigationArgument))
                    arguments.add(academyNavigationProvider.openAcademyPads(academyPadsNavigationArgument))
                }

                // Spreads the list so the router gets every destination, two or four, in a single
                // navigateToAll call.
                router.navigateToAll(*arguments.toTypedArray())
            }
    }
}
