/*
 * Declares the Kodein dependency module for the academy pads lesson screen. It imports the pads
 * and academy analytics modules, then adds lifecycle-scoped playback objects, factory bindings for
 * academy use cases, and finally the lesson view model that consumes them. The AcademyScheduler is
 * the root of the playback graph: the beat provider and the MIDI player both take its inner
 * scheduler. Because all three are scoped singletons, they share one clock within a given
 * lifecycle. Use cases are unscoped providers, so each resolution builds a fresh object.
 */
package academy5

import app.di4.PadsModule
import beat.AcademyMidiPlayer
import beat.AcademyScheduler
import beat.BeatProvider
import usecase.GetPadsMaxAccuracyBoundUseCase
import academy.levels2.AcademyHasLessonsUseCase
import academy.levels2.AcademyLevelUnlockedMapper
import academy.levels2.AcademyUnlockedStateUseCase
import academy.levels2.AcademyWasPromoShownUseCase
import academy.levels2.FinishLevelAdUseCase
import academy.levels2.FirstLevelFinishedUseCase
import academy.levels2.GetAcademyCompletedCountUseCase
import academy.levels2.GetAcademyHintTypeUseCase
import academy.levels2.GetAcademyLevelCountUseCase
import academy.levels2.GetAcademyPremiumStateUseCase
import academy.levels2.GetAcademyTotalCountUseCase
import academy.levels2.IsHintForPackUseCase
import academy.levels2.SaveAcademyLevelUseCase
import academy.levels2.AllaVikPackLoopCheck
import academy2.LoopsAcademyViewModel
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import di.ModuleBase
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

object AcademyPadsModuleHolder : ModuleBase() {
    /**
     * The imported modules' bindings are visible to every instance() call below, so dependencies
     * not bound here, such as the data providers, resolve from those modules.
     */
    override val module = Kodein.Module(name = "AcademyPadsModule") {
        import(PadsModule.module)
        import(AcademyAnalyticsModule.module)

        // Playback objects are shared for as long as the owning lifecycle lives
        bind<AcademyScheduler>() with scoped(AndroidLifecycleScope).singleton {
            AcademyScheduler()
        }
        bind<BeatProvider>() with scoped(AndroidLifecycleScope).singleton {
            // Takes the inner scheduler rather than the AcademyScheduler itself. Within one
            // lifecycle this is the same object the MIDI player receives, which keeps beats and
            // playback on one timeline.
            BeatProvider(scheduler = instance<AcademyScheduler>().scheduler)
        }
        bind<AcademyMidiPlayer>() with scoped(AndroidLifecycleScope).singleton {
            // beatsProvider resolves the scoped BeatProvider above. The accuracy-bound use case is
            // built inline rather than bound, so it is created together with the player, once per
            // lifecycle.
            AcademyMidiPlayer(
                scheduler = instance<AcademyScheduler>().scheduler,
                beatsProvider = instance(),
                getPadsMaxAccuracyBoundUseCase = GetPadsMaxAccuracyBoundUseCase(instance()),
            )
        }
        // Provider bindings build a new object on every lookup, so two injection sites never share
        // a use case instance.
        bind<IsHintForPackUseCase>() with provider {
            IsHintForPackUseCase(academyDataProvider = instance(), allaVikPackDataProvider = instance())
        }
        bind<GetAcademyHintTypeUseCase>() with provider {
            GetAcademyHintTypeUseCase(academyDataProvider = instance())
        }
        bind<AllaVikPackLoopCheck>() with provider {
            AllaVikPackLoopCheck(
                academyDataProvider = instance(),
                allaVikPackUseCase = instance(),
            )
        }
        bind<FinishLevelAdUseCase>() with provider {
            FinishLevelAdUseCase(
                advtManager = instance(),
                academyDataProvider = instance(),
                observeHasPremiumUseCase = instance(),
            )
        }
        bind<AcademyLevelUnlockedMapper>() with provider {
            AcademyLevelUnlockedMapper(academyDataProvider = instance())
        }
        bind<AcademyUnlockedStateUseCase>() with provider {
            AcademyUnlockedStateUseCase(academyDataProvider = instance())
        }
        bind<GetAcademyLevelCountUseCase>() with provider {
            GetAcademyLevelCountUseCase(academyDataProvider = instance())
        }
        bind<GetAcademyTotalCountUseCase>() with provider {
            GetAcademyTotalCountUseCase(academyDataProvider = instance())
        }
        bind<GetAcademyCompletedCountUseCase>() with provider {
            GetAcademyCompletedCountUseCase(academyDataProvider = instance())
        }
        bind<FirstLevelFinishedUseCase>() with provider {
            FirstLevelFinishedUseCase(academyDataProvider = instance())
        }
        bind<SaveAcademyLevelUseCase>() with provider {
            // Unlike its neighbours, this use case is wired to the levels local source instead of
            // the academy data provider.
            SaveAcademyLevelUseCase(academyLevelsLocalSource = instance())
        }
        bind<GetAcademyPremiumStateUseCase>() with provider {
            GetAcademyPremiumStateUseCase(academyDataProvider = instance())
        }
        bind<AcademyHasLessonsUseCase>() with provider {
            AcademyHasLessonsUseCase(academyDataProvider = instance())
        }
        bind<AcademyWasPromoShownUseCase>() with provider {
            AcademyWasPromoShownUseCase(academyDataProvider = instance())
        }
        // The lesson, with the player and clock of its lifecycle; the navigation argument is bound
        // by the fragment.
        bind<LoopsAcademyViewModel>() with provider {
            // The argument is resolved first because two of its fields are passed straight into
            // the constructor. If the fragment has not bound it, resolving the view model fails.
            val argument = instance<AcademyPadsNavigationArgument>()
            // Arguments are positional and each instance() is inferred from its constructor
            // parameter's type, so the order must match the constructor exactly. The 14th argument
            // is the binding tagged "downloadProgress"; the 16th and 17th come from the navigation
            // argument.
            LoopsAcademyViewModel(
                instance(), instance(), instance(), instance(), instance(), instance(), instance(),
                instance(), instance(), instance(), instance(), instance(), instance(),
                instance(tag = "downloadProgress"),
                instance(),
                argument.targetVerticalPadIndex,
                argument.padsGroupSize,
                instance(), instance(), instance(), instance(), instance(), instance(), instance(),
                instance(), instance(), instance(), instance(), instance(), instance(), instance(),
                instance(), instance(), instance(), instance(), instance(), instance(), instance(),
            )
        }
    }
}
