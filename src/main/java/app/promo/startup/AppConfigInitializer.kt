package app.promo.startup

import an.b_2
import an.q_2
import en.c_2
import flags.Flags
import ui.handlers.Handler2
import app.loading.ConfigHelper
import org.kodein.di.d
import org.kodein.di.f0_2
import org.kodein.di.i_2
import app.pack.store.PurchasesHolder
import io.reactivex.rxkotlin.subscribeBy

class AppConfigInitializer(
  private val kodein: i_2
) : Handler2<Unit, c_2> {

  // Waits for the first initialized config, then runs the product sync and the flag binding together.
  override fun handle(input: Unit): c_2 {
    return kodein.b().a(d(object : f0_2<q_2<Boolean>>() {}), "ConfigInitializedObservable")
      .C(IdentityBooleanMapper)
      .E()
      .m {
        b_2.w(
          listOf(
            syncConfigEvents(),
            bindAdsFlag()
          )
        )
      }
      .subscribeBy(onComplete = NoOpAction)
  }

  private fun bindAdsFlag(): b_2 {
    // Each flag value read is passed to setLoading on the purchases holder.
    return kodein.b().a(d(object : f0_2<Flags>() {}), null).getFlag()
      .l { premium ->
        kodein.b().a(d(object : f0_2<PurchasesHolder>() {}), null)
          .setLoading(premium)
      }
      .w()
  }

  private fun syncConfigEvents(): b_2 {
    // Wrapped as a deferred action, so the lookups run only when subscribed.
    return b_2
      .u(::syncEventNames)
      .F(do_.a_2.c())
  }

  private fun syncEventNames() {
    // toSet drops duplicate Sku values, so each product id and type pair is passed once.
    val skus = kodein.b().a(d(object : f0_2<ConfigHelper>() {}), null)
      .getFeatureList()
      .map { PurchasesHolder.Sku(it.productId, it.productType) }
      .toSet()

    kodein.b().a(d(object : f0_2<PurchasesHolder>() {}), null)
      .updateProducts(skus)
  }

  private object IdentityBooleanMapper : (Boolean) -> Boolean {
    override fun invoke(it: Boolean) = it
  }

  private object NoOpAction : () -> Unit {
    override fun invoke() = Unit
  }
}
