/*
 * Opens the offerwall screen from onboarding when two checks pass, and otherwise completes empty.
 * The first value from the premium use case must be true, and then the offerwall-enabled flag must
 * also be true. Only then is the screen built from the argument and routed to, and the result is
 * mapped to Unit.
 */
package app.onboarding5

import io.reactivex.SingleSource
import io.reactivex.Maybe
import billing.usecase.IsPremiumUseCase
import navigation.screen.ScreenRouter
import offerwall.OfferwallDataProvider
import router.NavigationRouter
import pads.loops.dj.make.music.beat.common.navigation.arguments.OfferwallNavigationArgument
import ui.handlers.NavigationHandler

class OfferwallNavigationFlow(
    private val offerwallDataProvider: OfferwallDataProvider,
    private val observeHasPremiumUseCase: IsPremiumUseCase,
    private val router: ScreenRouter,
    private val onboardingNavigationProvider: NavigationRouter
) : NavigationHandler {

    object BooleanIdentityFirst : (Boolean) -> Boolean {
        override fun invoke(p1: Boolean): Boolean {
            return p1
        }
    }

    object BooleanIdentitySecond : (Boolean) -> Boolean {
        override fun invoke(p1: Boolean): Boolean {
            return p1
        }
    }

    inner class OpenOfferwallStep(private val argument: OfferwallNavigationArgument) :
        (Boolean) -> Unit {
        /**
         * Ignores its flag, since it only runs for values that passed the second filter.
         */
        override fun invoke(isOfferwallEnabled: Boolean) {
            val screen = onboardingNavigationProvider.offerwallScreen(argument)
            router.navigateTo(screen)
        }
    }

    object ConsumeBooleanStep : (Boolean) -> Unit {
        override fun invoke(t: Boolean) {}
    }

    inner class ShowOfferwallStep : (Boolean) -> SingleSource<Boolean> {

        override fun invoke(hasPremium: Boolean): SingleSource<Boolean> {
            return offerwallDataProvider.isOfferwallEnabled()
        }
    }

    override fun navigate(input: OfferwallNavigationArgument): Maybe<kotlin.Unit> {
        // If the premium stream completes without emitting, firstElement makes the Maybe complete
        // empty and no navigation happens.
        return this.observeHasPremiumUseCase.execute(kotlin.Unit)
            .firstElement().filter(BooleanIdentityFirst)
            .flatMapSingleElement(ShowOfferwallStep()::invoke)
            .filter(BooleanIdentitySecond)
            .doOnSuccess(OpenOfferwallStep(input))
            .map(ConsumeBooleanStep)
    }
}
