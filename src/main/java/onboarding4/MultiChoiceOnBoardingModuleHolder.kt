package onboarding4

import android.app.Application
import app.onboarding5.MultiChoiceOnBoardingPagesUseCase
import onboarding2.MultiChoiceOnBoardingViewModel
import app.onboarding4.OnboardingAnalytics
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.scoped
import di.ModuleBase
import multichoice.MultiChoiceOnBoardingRepository
import multichoice.Reader
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import pads.loops.dj.make.music.beat.feature.onboarding.domain.usecase.GetMultiChoiceOnBoardingPacksUseCase
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.adapter.multichoice.MultiChoiceOnBoardingItemDecoration

/**
 * The multi-choice onboarding screen's own bindings, imported into the screen's child container:
 * its pages (from the "multi_choice_on_boarding" feature), the packs it offers, and the list
 * decoration that the screen and its pages share, and the loader of the offered packs' covers.
 */
object MultiChoiceOnBoardingModuleHolder : ModuleBase() {

    override val module = Kodein.Module("MultiChoiceOnBoardingModule") {
        // One per screen container: the screen measures its last-item margin and the pages' lists
        // read it.
        bind<MultiChoiceOnBoardingItemDecoration>() with singleton {
            MultiChoiceOnBoardingItemDecoration(instance<Application>().resources)
        }

        bind<GetMultiChoiceOnBoardingPacksUseCase>() with provider {
            GetMultiChoiceOnBoardingPacksUseCase(instance())
        }

        bind<Reader>() with provider {
            MultiChoiceOnBoardingRepository(instance())
        }

        bind<MultiChoiceOnBoardingPagesUseCase>() with provider {
            MultiChoiceOnBoardingPagesUseCase(instance())
        }

        // The onboarding's shared bindings: the paywall, the close dialog, the special offer's
        // source, the network check, the saving of the shown onboarding.
        import(OnBoardingModule.module)

        bind<OnboardingAnalytics>() with provider { OnboardingAnalytics(instance()) }

        bind<MultiChoiceOnBoardingViewModel>() with scoped(AndroidLifecycleScope).singleton {
            MultiChoiceOnBoardingViewModel(
                instance(), instance(), instance(), instance(), instance(), instance(), instance(),
                instance(), instance(), instance(), instance(), instance(), instance(), instance(),
                instance(), instance(tag = "CloseAppClickConsumer"), instance(), instance()
            )
        }
    }
}
