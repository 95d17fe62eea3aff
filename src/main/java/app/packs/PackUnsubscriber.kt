package app.packs

import an.b_2
import an.w_2
import app.dao.PackDao
import do_.a_2
import pads.loops.dj.make.music.beat.common.entity.SamplePack

/**
 * Reads and sets a per-pack flag stored with the pack in [PackDao].
 */
class PackUnsubscriber(
    private val packDao: PackDao
) {

    /**
     * Emits false as well as true, starting from the flag stored for this pack.
     */
    fun observeUnsubscribed(samplePack: SamplePack): w_2<Boolean> =
        packDao.isUnsubscribed(samplePack.value)
            .E(false)
            .J(a_2.c())
            .P(a_2.c())

    fun unsubscribePack(samplePack: SamplePack): b_2 =
        b_2.t {
            markPackUnsubscribed(samplePack)
        }
            .F(a_2.c())
            .K(a_2.c())

    /**
     * Sets academyHintShown on the stored pack; does nothing if no row exists for it.
     */
    private fun markPackUnsubscribed(samplePack: SamplePack) {
        val entity = packDao.getPack(samplePack.value) ?: return
        packDao.updatePack(entity.copy(academyHintShown = true))
    }
}
