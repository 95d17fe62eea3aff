/*
 * Type token naming RewardedDataProvider for exact container lookups by type.
 */
package app.di.bindings

import rewards.RewardedDataProvider
import org.kodein.di.TypeReference

internal class TypeTokenP1 : TypeReference<RewardedDataProvider>()
