package academy.levels2

import an.b_2
import an.w_2
import do_.a_2
import ui.handlers.Handler2
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.util.database.LmpRoomDatabase

class UpdateAcademyAccuracyUseCase(
    private val database: LmpRoomDatabase
) : Handler2<SamplePack, w_2<SamplePack>> {
    /**
     * Shared by every call on this instance: the first call writes 1, the next 0, then 1 again.
     */
    var toggle = 0
    override fun execute(input: SamplePack): w_2<SamplePack> {
        toggle = if(toggle == 0) 1 else 0
        return b_2
            .t {
                // The pack name goes into the statement as its toString() text, not its value.
                val db = database.m().getWritableDatabase()
                // Double quotes are doubled so the pack name stays inside the SQL literal
                exitdialog.I("UPDATE AcademyLevelDB SET accuracy=$toggle WHERE samplePack=\"${input.toString().replace("\"", "\"\"")}\";")
            }
            .J { input }
            .J(a_2.b(database.n()))
    }

}
