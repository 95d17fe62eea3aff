package zallaza

import an.l_2
import app.pack.loader.SamplePackToPackUseCase
import app.quavitia.QuaviTiaSource
import pads.loops.dj.make.music.beat.common.entity.Pack
import ui.handlers.Handler2

class QuaviTiaPackResolver(
    val quaviTiaPopupDataProvider: QuaviTiaSource,
    val getPackUseCase: SamplePackToPackUseCase
) : Handler2<Unit, l_2<Pack>> {

    /**
     * Input is ignored; the result depends on the exit source's gift sample pack and on loadPack.
     */
    override fun handle(input: Unit): l_2<Pack> {
        return quaviTiaPopupDataProvider.observeGiftSamplePack()
                .r { getPackUseCase.loadPack(it) }
    }

}
