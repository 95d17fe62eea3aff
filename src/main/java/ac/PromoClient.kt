package ac

/** The cross-promotion client the exit dialog opens sibling apps with. */
typealias PromoClient = app.lanvitec.LanviTec
