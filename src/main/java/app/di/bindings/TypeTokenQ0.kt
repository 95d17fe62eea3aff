/*
 * Type token naming GetPremiumSubscriptionUseCase for exact container lookups by type.
 */
package app.di.bindings

import premium.GetPremiumSubscriptionUseCase
import org.kodein.di.TypeReference

internal class TypeTokenQ0 : TypeReference<GetPremiumSubscriptionUseCase>()
