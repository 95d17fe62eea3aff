package lanvitec

/**
 * Where a cross-promotion leads: the promoted app's store URL.
 */
sealed class LanviTecPlacement(val url: String) {
    class UrlPlacement(url: String) : LanviTecPlacement(url)
}

/** The cross-promotion client that opens a sibling app from a placement. */
typealias CustomLanviTecOpener = app.lanvitec.LanviTec
