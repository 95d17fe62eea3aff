package academy.levels2

/**
 * The result module's name for the level unlock flow (premium, or else a rewarded video, then the
 * level before is stored as passed).
 */
typealias ObserveAcademyLevelUseCase = UnlockAcademyLevelFlowUseCase
