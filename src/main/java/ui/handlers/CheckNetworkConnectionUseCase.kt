/*
 * Wraps ConnectivityManager's default-network callback in an RxJava Observable. Each subscription
 * registers its own callback after emitting a first value and unregisters it on dispose.
 * distinctUntilChanged drops repeated values, so subscribers see only changes between true and
 * false.
 */
package ui.handlers

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import io.reactivex.Observable

/**
 * Whether the device is connected: the current state on subscription, then each change.
 */
class CheckNetworkConnectionUseCase(private val context: Context) : Handler2<Unit, Observable<Boolean>> {

    override fun execute(input: Unit): Observable<Boolean> = Observable.create<Boolean> { emitter ->
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // onAvailable emits true outright, while onLost rechecks activeNetworkInfo, so a loss
        // while another network still counts as connected emits true.
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                emitter.onNext(true)
            }

            override fun onLost(network: Network) {
                emitter.onNext(isConnected(connectivityManager))
            }
        }
        // Emitted before registering, so there is a value even if no callback fires.
        emitter.onNext(isConnected(connectivityManager))
        connectivityManager.registerDefaultNetworkCallback(callback)
        // Unregisters on dispose, so the callback does not outlive the subscription.
        emitter.setCancellable { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    @Suppress("DEPRECATION")
    private fun isConnected(connectivityManager: ConnectivityManager): Boolean =
        connectivityManager.activeNetworkInfo?.isConnected == true
}

/**
 * The same use case under the name the multi-choice onboarding imports.
 */
typealias NetworkConnectionUseCase = CheckNetworkConnectionUseCase
