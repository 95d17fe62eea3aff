package pads.loops.dj.make.music.beat.feature.onboarding.presentation.view

import app.base.BaseClosable
import pads.loops.dj.make.music.beat.common.ui.BaseFragment

abstract class BaseOnboardingFragment<V : BaseClosable> : BaseFragment<V>() {

	/**
	 * This flag value is used as the system UI visibility on every onboarding screen.
	 */
	private val systemUiVisibilityFlags = 1796

	override fun systemUiVisibility(): Int = systemUiVisibilityFlags
}
