package ads

/**
 * Immutable value grouping the type, source and optional params of one load request.
 */
data class AdvtLoadingRequest(
    val advtType: AdvtType,
    val loadingSource: Advt.LoadingSource,
    val advtParams: Advt.AdvtParams?
)
