/*
 * Records a pack's sample pack value as recent. The write runs only when the returned Completable
 * is subscribed, and again on each subscription.
 */
package jalvarix

import io.reactivex.Completable
import app.jalvarix.JalvaRixRepository
import pads.loops.dj.make.music.beat.common.entity.Pack
import ui.handlers.Handler2

class SaveRecentPackUseCase(private val jalvaRixPreferences: JalvaRixRepository) : Handler2<Pack, Completable> {

    override fun handle(input: Pack): Completable {
        return Completable.fromAction { jalvaRixPreferences.addRecentPack(input.samplePack.value) }
    }

}
