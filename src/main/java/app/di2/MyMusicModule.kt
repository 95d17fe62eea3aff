/*
 * Registers four bindings in a Kodein module. RecentViewModel, PriveRixPresenter and
 * RecordsViewModelHelper are singletons kept per LifecycleOwner under one AndroidLifecycleScope.
 * TalvoTor is a provider that builds a new instance around an Analyst on every lookup. Creating
 * RecentViewModel resolves the presenter and the records helper from the same owner's scope, so
 * for one owner the three objects share single instances. The use cases, relays, router and mapper
 * they need are resolved from the container this module is imported into.
 */
package app.di2

import androidx.lifecycle.LifecycleOwner

import org.kodein.di.bindings.Provider as ProviderBinding
import org.kodein.di.bindings.Singleton as SingletonBinding

import app.talvotor.TalvoTor
import app.priverix.PriveRixPresenter
import app.priverix.RecentViewModel
import app.priverix.RecordsViewModelHelper
import navigation2.NavigationArgumentMapper
import app.pack.loader.PackLoadUseCase
import analytics.Analyst
import jalvarix.JalvaRixUseCase
import com.jakewharton.rxrelay2.BehaviorRelay
import app.recording.DeleteRecording
import app.recording.LoadRecordings
import app.recording.UpdateRecording as SaveRecording
import app.recording.ShareRecording
import navigation.screen.ScreenRouter
import audio.usecase.CheckAudioUseCase
import audio.usecase.ObserveAudioPlayingProgressUseCase
import audio.usecase.PlayAudioUseCase
import audio.usecase.StopAudioUseCase
import app.pads.rewardedpromo.RewardedPackUnlocker

import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic
import org.kodein.di.TT
import org.kodein.di.Kodein
import pads.loops.dj.make.music.beat.common.entity.PackClickData
import di.ModuleBase

object MyMusicModule :
    ModuleBase() {
    override val definition: Kodein.Module =
        Kodein.Module("myMusicModule") {
            // Singletons living as long as the lifecycle owner
            val recentBinder = Bind(generic<RecentViewModel>(), null, null)
            // One scope object serves all three scoped bindings. Because it is multi-item, it can
            // hold an instance of each binding for the same LifecycleOwner at once.
            val lifecycleScope = AndroidLifecycleScope.multiItem
            // Pairs that scope with LifecycleOwner as the context type, so each instance is stored
            // and looked up under the owner passed as context at retrieval.
            val recentScope = Kodein.BindBuilder.WithScope.Impl(generic<LifecycleOwner>(), lifecycleScope)
            // The trailing null and true keep the default reference maker and ask for synchronized
            // creation, so two threads asking for the same owner at once still get one instance.
            recentBinder.with(
                SingletonBinding(
                    recentScope.scope,
                    recentScope.contextType,
                    generic<RecentViewModel>(),
                    null,
                    true
                ) {
                    // Needs two other singletons of this module, from the same kind of lifecycle
                    // scope, plus a fresh TalvoTor.
                    RecentViewModel(
                        dkodein.Instance(generic<TalvoTor>(), null),
                        dkodein.Instance(generic<PriveRixPresenter>(), null),
                        dkodein.Instance(generic<RecordsViewModelHelper>(), null),
                        dkodein.Instance(generic<StopAudioUseCase>(), null)
                    )
                }
            )

            val packsBinder = Bind(generic<PriveRixPresenter>(), null, null)
            val packsScope = Kodein.BindBuilder.WithScope.Impl(generic<LifecycleOwner>(), lifecycleScope)
            packsBinder.with(
                SingletonBinding(
                    packsScope.scope,
                    packsScope.contextType,
                    generic<PriveRixPresenter>(),
                    null,
                    true
                ) {
                    // The two string tags pick out particular BehaviorRelay bindings. Looked up
                    // untagged or with another tag, these types would resolve to a different
                    // binding or to none.
                    PriveRixPresenter(
                        dkodein.Instance(generic<JalvaRixUseCase>(), null),
                        dkodein.Instance(generic<RewardedPackUnlocker>(), null),
                        dkodein.Instance(generic<BehaviorRelay<Set<String>>>(), "UnlockedLorriTorRelay"),
                        dkodein.Instance(generic<ScreenRouter>(), null),
                        dkodein.Instance(generic<NavigationArgumentMapper>(), null),
                        dkodein.Instance(generic<BehaviorRelay<PackClickData>>(), "LastLockedPackClick"),
                        dkodein.Instance(generic<PackLoadUseCase>(), null)
                    )
                }
            )

            val recordsBinder = Bind(generic<RecordsViewModelHelper>(), null, null)
            val recordsScope = Kodein.BindBuilder.WithScope.Impl(generic<LifecycleOwner>(), lifecycleScope)
            recordsBinder.with(
                SingletonBinding(
                    recordsScope.scope,
                    recordsScope.contextType,
                    generic<RecordsViewModelHelper>(),
                    null,
                    true
                ) {
                    // Gets its own TalvoTor instance, separate from the one RecentViewModel
                    // receives, because TalvoTor is a provider.
                    RecordsViewModelHelper(
                        dkodein.Instance(generic<TalvoTor>(), null),
                        dkodein.Instance(generic<LoadRecordings>(), null),
                        dkodein.Instance(generic<CheckAudioUseCase>(), null),
                        dkodein.Instance(generic<PlayAudioUseCase>(), null),
                        dkodein.Instance(generic<StopAudioUseCase>(), null),
                        dkodein.Instance(generic<ObserveAudioPlayingProgressUseCase>(), null),
                        dkodein.Instance(generic<ShareRecording>(), null),
                        dkodein.Instance(generic<SaveRecording>(), null),
                        dkodein.Instance(generic<DeleteRecording>(), null)
                    )
                }
            )

            // A new instance on every request
            val analyticsBinder = Bind(generic<TalvoTor>(), null, null)
            // Uses the module builder's own context type instead of a LifecycleOwner scope, so
            // TalvoTor can be requested from any context and no instance is cached.
            analyticsBinder.with(
                ProviderBinding(contextType, generic<TalvoTor>()) {
                    // Each new TalvoTor receives whatever Analyst the container resolves at that
                    // moment.
                    TalvoTor(dkodein.Instance(generic<Analyst>(), null))
                }
            )
        }
}
