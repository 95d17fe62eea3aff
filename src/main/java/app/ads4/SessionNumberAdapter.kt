/*
 * Presents the current session number as an id, read afresh on every access.
 */
package app.ads4

import ads.Identifiable
import session.SessionNumberSource

class SessionNumberAdapter(private val sessionNumberProvider: SessionNumberSource) : Identifiable {
    override val id: Int get() = sessionNumberProvider.getSessionNumber()
}
