/*
 * The flag that observeUnsubscribed reads is the same academyHintShown field that unsubscribePack
 * sets to true, so once an unsubscribe succeeds, later reads for that pack emit true.
 */
package app.packs

import io.reactivex.Completable
import io.reactivex.Single
import app.dao.PackDao
import io.reactivex.schedulers.Schedulers
import pads.loops.dj.make.music.beat.common.entity.SamplePack

/**
 * Reads and sets a per-pack flag stored with the pack in [PackDao].
 */
class PackUnsubscriber(
    private val packDao: PackDao
) {

    /**
     * A DAO error is turned into false, so a failed read looks the same to callers as an unset
     * flag.
     */
    fun observeUnsubscribed(samplePack: SamplePack): Single<Boolean> =
        packDao.observeAcademyHintShown(samplePack.value)
            .onErrorReturnItem(false)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())

    fun unsubscribePack(samplePack: SamplePack): Completable =
        Completable.fromAction {
            markPackUnsubscribed(samplePack)
        }
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())

    private fun markPackUnsubscribed(samplePack: SamplePack) {
        // When no entity matches samplePack.value, the action returns without writing and the
        // Completable still completes normally.
        val entity = packDao.getBySamplePack(samplePack.value) ?: return
        packDao.updateAll(listOf(entity.copy(academyHintShown = true)))
    }
}
