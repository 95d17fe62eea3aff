package onboarding.lifecycle

import onboarding5.OnboardingNotificationController

/**
 * What finishing the onboarding tells: the onboarding notification controller, which stops its
 * background watch and schedules the passed or killed notification.
 */
typealias OnboardingLifecycleListener = OnboardingNotificationController
