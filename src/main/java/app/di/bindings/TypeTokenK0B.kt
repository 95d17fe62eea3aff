/*
 * Type token for InterstitialAdManager, ProviderFactoryK0's second constructor argument.
 */
package app.di.bindings

import ads.promo.InterstitialAdManager
import org.kodein.di.TypeReference

internal class TypeTokenK0B : TypeReference<InterstitialAdManager>()
