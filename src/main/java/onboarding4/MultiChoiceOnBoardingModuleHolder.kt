package onboarding4

import android.app.Application
import app.onboarding5.MultiChoiceOnBoardingPagesUseCase
import app.startup2.OnboardingCompletionSaver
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
import ui.handlers.NetworkConnectionUseCase
import ui.handlers.SaveOnBoardingShownUseCase

/**
 * The multi-choice onboarding screen's own bindings, imported into the screen's child container:
 * its pages (from the "multi_choice_on_boarding" feature), the packs it offers, and the list
 * decoration that the screen and its pages share.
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

        bind<NetworkConnectionUseCase>() with provider {
            NetworkConnectionUseCase(instance<Application>())
        }

        bind<SaveOnBoardingShownUseCase>() with provider {
            OnboardingCompletionSaver(instance(), instance(tag = "app_version_code"))
        }
    }
}
