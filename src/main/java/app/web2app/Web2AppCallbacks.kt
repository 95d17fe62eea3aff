/*
 * Holds web-to-app data and a token, notifies data listeners, reports revenue maps and looks up
 * prices by sku.
 */
package app.web2app

interface Web2AppCallbacks {

    var webAppData: Web2AppData?
    val token: String?

    fun addListener(listener: DataListener)

    fun reportRevenue(revenueMap: Map<String, Float>)

    fun getPrice(sku: String): Float?

    interface DataListener {

        fun onData(data: Web2AppData)
    }
}
