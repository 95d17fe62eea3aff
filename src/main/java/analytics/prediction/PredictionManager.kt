package analytics.prediction

import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import lj.f_2
import lj.k_2

class PredictionManager(
    application: Application
) {

    private val analytics = FirebaseAnalytics.getInstance(application)
    private val remoteConfig = f_2.j()
    private var logger: PredictionLogger? = null

    init {
        val settings = k_2.b_2()
            .d(0)
            .c()
        remoteConfig.s(settings)
    }

    fun checkWillPay() {
        remoteConfig.h()
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        if (WILL_PAY in remoteConfig.l(WILL_PAY)) {
                            val willPayPrediction = remoteConfig.i(WILL_PAY)
                            logger?.logDebug(TAG, "willPayPrediction - $willPayPrediction")
                            val bundle = Bundle()
                            bundle.putString(WILL_PAY, willPayPrediction.toString())
                            analytics.logEvent("predicted_payer", bundle)
                        } else {
                            logger?.logError(TAG, IllegalArgumentException("Not found $WILL_PAY key in remote config"))
                        }
                    } else {
                        logger?.logError(TAG, it.exception)
                    }
                }
    }

    fun setLogger(logger: PredictionLogger) {
        this.logger = logger
    }

    //region Companion

    companion object {

        const val WILL_PAY = "will_pay"

        const val TAG = "FirebasePredictionManager"
    }

    //endregion
}
