package zallaza

import io.reactivex.Maybe
import app.pack.loader.SamplePackToPackUseCase
import app.quavitia.QuaviTiaSource
import pads.loops.dj.make.music.beat.common.entity.Pack
import ui.handlers.Handler2

class QuaviTiaPackResolver(
    val quaviTiaPopupDataProvider: QuaviTiaSource,
    val getPackUseCase: SamplePackToPackUseCase
) : Handler2<Unit, Maybe<Pack>> {

    /**
     * Input is ignored; the result depends on the exit source's gift sample pack and on loadPack.
     */
    override fun handle(input: Unit): Maybe<Pack> {
        return quaviTiaPopupDataProvider.observeGiftSamplePack()
                .flatMapMaybe { getPackUseCase.handle(it) }
    }

    /** The pack the exit popup offers: the gift sample pack's pack, if it has one. */
    fun resolveExitPack(input: Unit): Maybe<Pack> = handle(input)
}
