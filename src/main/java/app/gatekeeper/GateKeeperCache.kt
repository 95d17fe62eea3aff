/*
 * Caches gatekeepers per app id in concurrent maps; each put replaces an app's whole set, keyed by
 * gatekeeper name.
 */
package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

internal class GateKeeperCache {

    private val gateKeepersByApp = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    /**
     * Null when nothing is stored for the app; otherwise a list copy of the values.
     */
    fun listGateKeepers(appId: String): List<GateKeeper>? =
        gateKeepersByApp[appId]?.values?.toList()

    fun putGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val gateKeepers = ConcurrentHashMap<String, GateKeeper>()
        // Entries with duplicate names keep the last one.
        gateKeeperList.forEach { gateKeepers[it.name] = it }
        gateKeepersByApp[appId] = gateKeepers
    }
}
