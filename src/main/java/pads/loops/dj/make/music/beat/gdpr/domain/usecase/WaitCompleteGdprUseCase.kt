package pads.loops.dj.make.music.beat.gdpr.domain.usecase

import app.consent2.ConsentStatusUseCase

/**
 * The start's wait for the consent flow: the consent status use case, whose Single gives the
 * completion flag.
 */
internal typealias WaitCompleteGdprUseCase = ConsentStatusUseCase
