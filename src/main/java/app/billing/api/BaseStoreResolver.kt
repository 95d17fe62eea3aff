/*
 * Base for store managers that reach the current Activity through an ActivityProvider and share
 * one live copy-on-write product list, returned without copying.
 */
package app.billing.api

import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList

abstract class BaseStoreResolver(private val activityProvider: ActivityProvider) : StoreManager {
    private val products: MutableList<IaProduct> = CopyOnWriteArrayList()

    fun getActivity(): Activity? {
        return activityProvider.getActivity()
    }

    fun getProducts(): MutableList<IaProduct> {
        return products
    }

    abstract fun initStore()

}
