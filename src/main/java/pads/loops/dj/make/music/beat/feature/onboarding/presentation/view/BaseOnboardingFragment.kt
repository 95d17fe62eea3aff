package pads.loops.dj.make.music.beat.feature.onboarding.presentation.view

import android.os.Bundle
import app.base.BaseClosable
import onboarding.OnBoardingViewModel
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import pads.loops.dj.make.music.beat.common.ui.BaseFragment
import rx.logError
import ui.handlers.OnboardingFinisher

abstract class BaseOnboardingFragment<V : BaseClosable> : BaseFragment<V>() {

	/**
	 * This flag value is used as the system UI visibility on every onboarding screen.
	 */
	private val systemUiVisibilityFlags = 1796

	override fun systemUiVisibility(): Int = systemUiVisibilityFlags

	/** Resolved while the activity is alive: its scope is gone by the time it is destroyed. */
	private lateinit var finisher: OnboardingFinisher

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		finisher = kodein.direct.on(requireActivity()).instance()
	}

	/**
	 * The screen goes for good (the onboarding was left, or the app closed on it): the onboarding
	 * reminder stops watching the app and schedules the passed or the killed reminder. Going on to
	 * the special offer is no end of the onboarding.
	 */
	override fun onDestroy() {
		val activity = requireActivity()
		if (!activity.isChangingConfigurations && (viewModel as? OnBoardingViewModel)?.specialOfferOpened != true)
			finisher.execute(Unit).subscribe({}, { it.logError("Error on finishing the onboarding") })
		super.onDestroy()
	}
}
