package app.di2

import androidx.lifecycle.LifecycleOwner

import fq.ProviderBinding
import fq.SingletonBinding

import app.talvotor.TalvoTor
import app.priverix.PriveRixPresenter
import app.priverix.RecentViewModel
import app.priverix.RecordsViewModelHelper
import navigation2.NavigationArgumentMapper
import app.pack.loader.PackLoadUseCase
import analytics.Analyst
import jalvarix.JalvaRixUseCase
import hk.BehaviorRelay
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
import org.kodein.di.f0_2
import org.kodein.di.j0_2
import org.kodein.di.n_2
import pads.loops.dj.make.music.beat.common.entity.PackClickData
import di.ModuleBase

object MyMusicModule :
    ModuleBase() {
    /**
     * The factories below are lambdas, so dependencies are looked up when an instance is built,
     * not while this module is declared.
     */
    override val definition: n_2.h_2 =
        n_2.h_2("myMusicModule") {
            // Singletons living as long as the lifecycle owner
            val recentBinder = g(j0_2.d(object : f0_2<RecentViewModel>() {}), null, null)
            // Shared by all three scoped singletons below, so they follow the same lifecycle.
            val lifecycleScope = AndroidLifecycleScope.c
            val recentScope = n_2.a_2.a_3.a_4(j0_2.d(object : f0_2<LifecycleOwner>() {}), lifecycleScope)
            recentBinder.a(
                SingletonBinding(
                    recentScope.c(),
                    recentScope.a(),
                    j0_2.d(object : f0_2<RecentViewModel>() {}),
                    null,
                    true
                ) {
                    // Needs two other singletons of this module, from the same kind of lifecycle
                    // scope, plus a fresh TalvoTor.
                    RecentViewModel(
                        b().a(j0_2.d(object : f0_2<TalvoTor>() {}), null),
                        b().a(j0_2.d(object : f0_2<PriveRixPresenter>() {}), null),
                        b().a(j0_2.d(object : f0_2<RecordsViewModelHelper>() {}), null),
                        b().a(j0_2.d(object : f0_2<StopAudioUseCase>() {}), null)
                    )
                }
            )

            val packsBinder = g(j0_2.d(object : f0_2<PriveRixPresenter>() {}), null, null)
            val packsScope = n_2.a_2.a_3.a_4(j0_2.d(object : f0_2<LifecycleOwner>() {}), lifecycleScope)
            packsBinder.a(
                SingletonBinding(
                    packsScope.c(),
                    packsScope.a(),
                    j0_2.d(object : f0_2<PriveRixPresenter>() {}),
                    null,
                    true
                ) {
                    PriveRixPresenter(
                        b().a(j0_2.d(object : f0_2<JalvaRixUseCase>() {}), null),
                        b().a(j0_2.d(object : f0_2<RewardedPackUnlocker>() {}), null),
                        b().a(j0_2.d(object : f0_2<BehaviorRelay<Set<String>>>() {}), "UnlockedLorriTorRelay"),
                        b().a(j0_2.d(object : f0_2<ScreenRouter>() {}), null),
                        b().a(j0_2.d(object : f0_2<NavigationArgumentMapper>() {}), null),
                        b().a(j0_2.d(object : f0_2<BehaviorRelay<PackClickData>>() {}), "LastLockedPackClick"),
                        b().a(j0_2.d(object : f0_2<PackLoadUseCase>() {}), null)
                    )
                }
            )

            val recordsBinder = g(j0_2.d(object : f0_2<RecordsViewModelHelper>() {}), null, null)
            val recordsScope = n_2.a_2.a_3.a_4(j0_2.d(object : f0_2<LifecycleOwner>() {}), lifecycleScope)
            recordsBinder.a(
                SingletonBinding(
                    recordsScope.c(),
                    recordsScope.a(),
                    j0_2.d(object : f0_2<RecordsViewModelHelper>() {}),
                    null,
                    true
                ) {
                    // Gets its own TalvoTor instance, separate from the one RecentViewModel
                    // receives, because TalvoTor is a provider.
                    RecordsViewModelHelper(
                        b().a(j0_2.d(object : f0_2<TalvoTor>() {}), null),
                        b().a(j0_2.d(object : f0_2<LoadRecordings>() {}), null),
                        b().a(j0_2.d(object : f0_2<PlayAudioUseCase>() {}), null),
                        b().a(j0_2.d(object : f0_2<ObserveAudioPlayingProgressUseCase>() {}), null),
                        b().a(j0_2.d(object : f0_2<StopAudioUseCase>() {}), null),
                        b().a(j0_2.d(object : f0_2<CheckAudioUseCase>() {}), null),
                        b().a(j0_2.d(object : f0_2<SaveRecording>() {}), null),
                        b().a(j0_2.d(object : f0_2<ShareRecording>() {}), null),
                        b().a(j0_2.d(object : f0_2<DeleteRecording>() {}), null)
                    )
                }
            )

            // A new instance on every request
            val analyticsBinder = g(j0_2.d(object : f0_2<TalvoTor>() {}), null, null)
            analyticsBinder.a(
                ProviderBinding(a(), j0_2.d(object : f0_2<TalvoTor>() {})) {
                    TalvoTor(b().a(j0_2.d(object : f0_2<Analyst>() {}), null))
                }
            )
        }
}
