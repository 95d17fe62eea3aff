package pads.loops.dj.make.music.beat.util.content.data.recent.usecase

/** The start-up sample pack's name (feature "startUpSamplepack"). */
typealias GetStartUpSamplePackUseCase = jalvarix.AllaVikPackUseCase
