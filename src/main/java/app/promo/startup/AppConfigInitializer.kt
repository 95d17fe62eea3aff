/*
 * Startup handler that waits until the config-initialized stream emits true, then runs two tasks
 * together. One pushes the product list from ConfigHelper into PurchasesHolder on the io thread.
 * The other passes the Flags value to PurchasesHolder.setLoading. The returned Disposable lets the
 * caller cancel the wait or the work.
 */
package app.promo.startup

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import flags.Flags
import ui.handlers.Handler2
import app.loading.ConfigHelper
import org.kodein.di.DKodein
import org.kodein.di.generic
import app.pack.store.PurchasesHolder
import io.reactivex.rxkotlin.subscribeBy

class AppConfigInitializer(
  private val kodein: DKodein
) : Handler2<Unit, Disposable> {

  // Looked up while the activity lives: the io thread's work may end after its scope is gone.
  private val purchasesHolder = kodein.dkodein.Instance(generic<PurchasesHolder>(), null)
  private val configHelper = kodein.dkodein.Instance(generic<ConfigHelper>(), null)

  // Waits for the first initialized config, then runs the product sync and the flag binding together.
  override fun handle(input: Unit): Disposable {
    // Only the first true counts; if the stream ends without one, firstElement is empty and
    // neither task runs.
    return kodein.dkodein.Instance(generic<Observable<Boolean>>(), "ConfigInitializedObservable")
      .filter(IdentityBooleanMapper)
      .firstElement()
      .flatMapCompletable {
        // merge subscribes to both at once, so the product sync and the flag read overlap, and an
        // error in either ends the whole chain.
        Completable.merge(
          listOf(
            syncConfigEvents(),
            bindAdsFlag()
          )
        )
      }
      .subscribeBy(onComplete = NoOpAction)
  }

  private fun bindAdsFlag(): Completable {
    return kodein.dkodein.Instance(generic<Flags>(), null).getFlag()
      .doOnSuccess { premium ->
        purchasesHolder
          .setLoading(premium)
      }
      .ignoreElement()
  }

  private fun syncConfigEvents(): Completable {
    return Completable
      .fromCallable(::syncEventNames)
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
  }

  /**
   * Products that compare equal as Sku collapse in toSet before updateProducts sees them.
   */
  private fun syncEventNames() {
    val skus = configHelper
      .featureList
      .map { PurchasesHolder.Sku(it.productId, it.productType) }
      .toSet()

    purchasesHolder
      .updateProducts(skus)
  }

  private object IdentityBooleanMapper : (Boolean) -> Boolean {
    override fun invoke(it: Boolean) = it
  }

  private object NoOpAction : () -> Unit {
    override fun invoke() = Unit
  }
}
