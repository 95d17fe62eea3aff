/*
 * Type token naming RewardedPromoCoordinator for exact container lookups by type.
 */
package app.di.bindings

import promo.rewarded.RewardedPromoCoordinator
import org.kodein.di.TypeReference

internal class TypeTokenS0 : TypeReference<RewardedPromoCoordinator>()
