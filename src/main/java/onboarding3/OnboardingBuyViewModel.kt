/*
 * View model for the onboarding purchase offer. loadSpecialOffer pushes offer text into a
 * replaying relay, with price and trial filled in, and retries the price once the network is back.
 * observeTrialPurchase, onDismiss and finishOnboarding end onboarding by notifying the controller,
 * saving the shown flag and tracking the result. They then open the offerwall, or fall back to the
 * main screens. The setters store state that is read when these calls run, so set them beforehand.
 */
package onboarding3

import io.reactivex.Observable
import app.labels.Labeled
import app.base.BaseClosable
import app.premium.PremiumPurchaseViewModel
import ui.handlers.CheckNetworkConnectionUseCase
import ui.handlers.SaveOnboardingShownUseCase
import ui.handlers.TryOpenOfferwallUseCase
import ui.handlers.TutorialResources
import app.rx.subscribeCompletable
import app.rx.subscribeFlowable
import app.rx.subscribeSingle
import pads.loops.dj.make.music.beat.common.entity.OfferwallScreenSource
import pads.loops.dj.make.music.beat.common.entity.PriceAndTrialData
import pads.loops.dj.make.music.beat.common.entity.SpecialOfferData
import pads.loops.dj.make.music.beat.common.navigation.arguments.OfferwallNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import app.onboarding4.PurchaseTracker
import specialoffer.SpecialOfferSource
import purchase.PurchaseSource
import app.onboarding5.PriceAndTrialUseCase
import onboarding5.OnboardingNotificationController

class OnboardingBuyViewModel(
        val onboardingBuyViewModelHelper: PremiumPurchaseViewModel,
        val specialOfferDataProvider: SpecialOfferSource,
        val getSpecialOfferPriceAndTrialForPremiumUseCase: PriceAndTrialUseCase,
        val saveOnboardingShownUseCase: SaveOnboardingShownUseCase,
        val checkNetworkConnectionUseCase: CheckNetworkConnectionUseCase,
        val policyUrlResolver: Labeled,
        val analytics: PurchaseTracker,
        val openMainScreensUseCase: TutorialResources,
        val onboardingLifecycleListener: OnboardingNotificationController,
        val tryOpenOfferwallUseCase: TryOpenOfferwallUseCase
) : BaseClosable() {

  /**
   * Keeps the latest offer and replays it to each new subscriber of specialOfferObservable.
   */
  private val specialOfferSubject = com.jakewharton.rxrelay2.BehaviorRelay.create<SpecialOfferData>()
  val specialOfferObservable: Observable<SpecialOfferData> = specialOfferSubject

  private var isDismissed = false
  private var samplePackPosition = 0
  private var isUnsubscribedPromo = false

  private var samplePack = ""

  /**
   * Computed on every read, so it follows the latest setUnsubscribedPromo.
   */
  private val purchaseSource: PurchaseSource
    get () = if (isUnsubscribedPromo)
      PurchaseSource.UNSUBSCRIBED_PROMO else
      PurchaseSource.SPECIAL_OFFER

  fun setSamplePack(samplePack: String) {
    this.samplePack = samplePack
  }

  override fun onRefresh() {
    super.onRefresh()
    onboardingBuyViewModelHelper.trackPurchase(purchaseSource)
  }

  fun loadSpecialOffer() {

    // isUnsubscribedPromo is read when each offer arrives, not when this method is called.
    val priceAndTrialPeriod = specialOfferDataProvider.getSpecialOffers()
            .flatMapObservable { specialOfferData ->
              getSpecialOfferPriceAndTrialForPremiumUseCase.execute(isUnsubscribedPromo)
                      .flatMapObservable { priceAndTrial: PriceAndTrialData ->
                        if (priceAndTrial is PriceAndTrialData.Success) {
                          Observable.just(priceAndTrial)
                        } else {
                          // The failed result is emitted first, so the UI gets the offer with
                          // empty price text. The first true from the network check then triggers
                          // one more fetch, and firstOrError fails if that check ends without a
                          // true.
                          checkNetworkConnectionUseCase.execute(Unit)
                                  .filter({ it })
                                  .firstOrError()
                                  .flatMap { getSpecialOfferPriceAndTrialForPremiumUseCase.execute(isUnsubscribedPromo) }
                                  .toObservable()
                                  .startWith(Observable.just(priceAndTrial))
                        }
                      }
                      .map({ trialPeriodAndPrice ->
                        val formattedTextForPolicyInUi = String.format(specialOfferData.policyText, policyUrlResolver.label)

                        // Trial period and price fill the raw text's placeholders in that order.
                        // Any non-Success result gives empty price text.
                        val formatText = if (trialPeriodAndPrice is PriceAndTrialData.Success) {
                          String.format(
                                  specialOfferData.rawPriceText,
                                  trialPeriodAndPrice.trialPeriod,
                                  trialPeriodAndPrice.price
                          )
                        } else ""
                        // Only the two texts are replaced; all other offer fields are kept.
                        specialOfferData.copy(priceText = formatText, policyText = formattedTextForPolicyInUi)
                      })
            }

    // Each mapped offer goes into the relay; the subscription is tied to disposable.
    subscribeFlowable<SpecialOfferData>(priceAndTrialPeriod, disposable) { specialOfferSubject.accept(it) }
  }

  fun observeTrialPurchase() {
    // Only a true result finishes onboarding; false leaves the screen as it is.
    subscribeSingle<Boolean>(onboardingBuyViewModelHelper.purchase(purchaseSource), disposable) { aBoolean -> if (aBoolean!!) finishOnboarding(aBoolean) }
  }

  fun onDismiss() {
    // setDismissed(true) stops a dismissal from finishing onboarding a second time.
    if (!isDismissed) {
      finishOnboarding(false)
    }
  }

  fun finishOnboarding(purchased: Boolean) {
    // The purchase outcome picks dismiss or dispose on the controller. Saving, tracking and
    // opening the offerwall follow in both cases.
    if (!purchased) {
      onboardingLifecycleListener.dismiss()
    } else {
      onboardingLifecycleListener.dispose()
    }

    subscribeCompletable(saveOnboardingShownUseCase.execute(Unit), disposable) {}
    analytics.trackFlag(purchased)

    openOfferwall()
  }

  /**
   * open offerwall
   *
   */
  fun openOfferwall() {
    // Built from the values given to setSamplePack and setSamplePackPosition. Those must be set
    // before this runs.
    val navigationArgument = AllaVikPackNavigationArgument(samplePack, samplePackPosition)
    val offerwallScreenNavigationArgument = OfferwallNavigationArgument(
            navigationArgument,
            OfferwallScreenSource.SPECIAL_OFFER
    )
    // If the offerwall use case emits nothing, the main screens are opened with the same pack
    // argument instead.
    val offerwallCompletable = tryOpenOfferwallUseCase
            .execute(offerwallScreenNavigationArgument)
            .isEmpty()
            .flatMapCompletable {
              if (it) {
                openMainScreensUseCase.execute(navigationArgument)
              } else io.reactivex.Completable.complete()
            }

    subscribeCompletable(offerwallCompletable, disposable) {}
  }

  fun setDismissed(dismissed: Boolean) {
    isDismissed = dismissed
  }

  fun setUnsubscribedPromo(unsubscribedPromo: Boolean) {
    isUnsubscribedPromo = unsubscribedPromo
  }

  fun setSamplePackPosition(samplePackPosition: Int) {
    this.samplePackPosition = samplePackPosition
  }
}
