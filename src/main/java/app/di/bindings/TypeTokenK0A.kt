/*
 * Type token for InterstitialPromoController, ProviderFactoryK0's first constructor argument.
 */
package app.di.bindings

import ads.promo.InterstitialPromoController
import org.kodein.di.TypeReference

internal class TypeTokenK0A : TypeReference<InterstitialPromoController>()
