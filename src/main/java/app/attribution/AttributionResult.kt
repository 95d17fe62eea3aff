/*
 * Holds an optional onboarding type and media source from attribution data.
 */
package app.attribution

class AttributionResult(val onboardingType: String?, val mediaSource: String?)
