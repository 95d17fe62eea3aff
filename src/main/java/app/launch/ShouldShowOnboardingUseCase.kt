/*
 * Computes whether onboarding should be shown. It zips premium status, onboarding data and a
 * was-shown flag, all resolved from kodein, through OnboardingEnabledFilter.
 */
package app.launch

import io.reactivex.Single
import billing.usecase.IsPremiumUseCase
import io.reactivex.rxkotlin.Singles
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

    override fun execute(input: Unit): Single<Boolean> {
        // This is true only for a non-premium user with enabled data and no prior showing.
        // firstOrError fails the Single if the premium stream completes without a value.
        return Singles.zip(
            observeHasPremiumUseCase.execute(input).firstOrError(),
            multiPageOnBoardingDataProvider.getObData(),
            wasOnboardingShownUseCase.handle(input)
        )
            .map(OnboardingEnabledFilter)
    }
}
