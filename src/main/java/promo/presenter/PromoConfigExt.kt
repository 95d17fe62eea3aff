package promo.presenter

import app.promo4.PromoAction
import promo.config.PromoConfig

/** Only interstitial promos are cached ahead; the others have no pre-cache step. */
internal val PromoConfig.preCacheStep: Int
    get() = (this as? promo.InterstitialPromo)?.preCacheStep ?: 0

/** The action strategy of a campaign carries out the promo's click. */
internal fun promo2.PromoAction.execute(activity: android.app.Activity, closePromo: () -> Unit) = show(activity, closePromo)

internal val PromoConfig.rules get() = promoHandlers

internal val PromoConfig.campaignName get() = campaignSlug

internal fun app.activity.ActivityResultSource.registerListener(listener: app.activity.ActivityResultSource.ActivityResultListener) = addListener(listener)

internal fun app.activity.ActivityResultSource.unregisterListener(listener: app.activity.ActivityResultSource.ActivityResultListener) = removeListener(listener)

internal fun app.activity.PermissionResultSource.register(listener: app.activity.PermissionResultSource.PermissionResultListener) = addListener(listener)

internal fun app.activity.PermissionResultSource.unregister(listener: app.activity.PermissionResultSource.PermissionResultListener) = removeListener(listener)
