/*
 * Type token for InterstitialPromoController, resolved by ProviderFactoryL0 for its starter.
 */
package app.di.bindings

import ads.promo.InterstitialPromoController
import org.kodein.di.TypeReference

internal class TypeTokenL0A : TypeReference<InterstitialPromoController>()
