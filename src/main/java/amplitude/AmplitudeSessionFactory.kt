package amplitude

import com.amplitude.core.Amplitude
import com.amplitude.core.Storage
import com.amplitude.core.StorageProvider

class AmplitudeSessionFactory : StorageProvider {

    /**
     * A ClassCastException is thrown unless the configuration is an Android Configuration.
     */
    override fun getStorage(amplitude: Amplitude, prefix: String?): Storage =
        amplitude.configuration
            .let { m -> m as com.amplitude.android.Configuration }
            .let { am -> AmplitudeSession(am.context, am.apiKey, am.loggerProvider.getLogger(amplitude), prefix) }
}
