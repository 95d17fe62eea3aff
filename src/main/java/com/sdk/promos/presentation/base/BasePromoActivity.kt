package com.sdk.promos.presentation.base

import com.sdk.promos.presentation.PromoComponent
import io.reactivex.Observable
import promo.activity.PromoActivityBase

/**
 * A promo screen of the promo library: its services come from the engine once it hands them to
 * the activity, and it finishes with the promo's outcome code (0 cancelled, 4541 link opened,
 * 5567 failed).
 */
abstract class BasePromoActivity : PromoActivityBase() {

    /** The promo's services; emits once the engine has provided them. */
    fun component(): Observable<PromoComponent> = dependencies.take(1).map { PromoComponent(it) }

    fun finishWithCode(code: Int) {
        when (code) {
            4541 -> finishWithActionA()
            5567 -> finishWithActionB()
            else -> finishCancelled()
        }
    }
}
