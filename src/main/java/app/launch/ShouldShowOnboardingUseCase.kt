package app.launch

import an.w_2
import billing.usecase.IsPremiumUseCase
import co.f_2
import kotlin.Unit
import app.onboarding3.OnboardingRepository
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class ShouldShowOnboardingUseCase(
    kodein: Kodein
) :
    KodeinSingleUseCase(kodein) {
    override val kodein: Kodein = kodein

    private val wasOnboardingShownUseCase: OnboardingFlagReader by kodein.instance()
    private val observeHasPremiumUseCase: IsPremiumUseCase by kodein.instance()
    private val multiPageOnBoardingDataProvider: OnboardingRepository by kodein.instance()

    /**
     * Onboarding shows only for non-premium users with enabled data who have not seen it.
     */
    override fun execute(input: Unit): w_2<Boolean> {
        // Argument order must match OnboardingEnabledFilter: premium status first, onboarding data
        // second, shown flag third.
        return f_2.b(
            observeHasPremiumUseCase.observe(input).F(),
            multiPageOnBoardingDataProvider.getData(),
            wasOnboardingShownUseCase.wasShown(input)
        )
            .y(OnboardingEnabledFilter)
    }
}
