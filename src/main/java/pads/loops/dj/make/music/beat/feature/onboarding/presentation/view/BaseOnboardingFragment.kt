package pads.loops.dj.make.music.beat.feature.onboarding.presentation.view

import app.base.BaseClosable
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

	/**
	 * The screen goes for good (the onboarding was left, or the app closed on it): the onboarding
	 * reminder stops watching the app and schedules the passed or the killed reminder.
	 */
	override fun onDestroy() {
		val activity = requireActivity()
		if (!activity.isChangingConfigurations) kodein.direct.on(activity).instance<OnboardingFinisher>().execute(Unit)
			.subscribe({}, { it.logError("Error on finishing the onboarding") })
		super.onDestroy()
	}
}
