/*
 * Declares the Kodein bindings for the tutorial intro: a presenter kept once per Android lifecycle
 * scope and built from injected dependencies, and a TutorialAnalytics built on the bound Analyst.
 */
package app.tutorial

import analytics.Analyst
import di.ModuleBase
import navigation.screen.ScreenRouter
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import tutorial.TutorialAnalytics
import tutorial.TutorialNavigator
import ui.handlers.TutorialResources

internal object TutorialModule : ModuleBase() {

  override val module = Kodein.Module(
      name = "TutorialIntroModule",
      allowSilentOverride = false) {

    // One presenter per Android lifecycle scope. Resolution fails unless a
    // AllaVikPackNavigationArgument is bound under the tag "navigation_argument".
    bind<TutorialIntroPresenter>() with scoped(AndroidLifecycleScope).singleton {
      TutorialIntroPresenter(
          instance<AllaVikPackNavigationArgument>(tag = "navigation_argument"),
          instance<TutorialAnalytics>(),
          instance<ScreenRouter>(),
          instance<TutorialNavigator>(),
          instance<TutorialResources>())
    }

    // A provider builds a new TutorialAnalytics on every request, unlike the scoped presenter
    // singleton.
    bind<TutorialAnalytics>() with provider {
      TutorialAnalytics(instance<Analyst>())
    }
  }

}
