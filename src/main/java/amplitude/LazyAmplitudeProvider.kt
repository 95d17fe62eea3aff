/*
 * Returns one LogcatLogger per provider, built on first use and reused; getLogger ignores its
 * Amplitude argument.
 */
package amplitude

import com.amplitude.core.Amplitude
import com.amplitude.core.LoggerProvider
import com.amplitude.common.Logger
import com.amplitude.common.android.LogcatLogger

class LazyAmplitudeProvider : LoggerProvider {

    /**
     * Synchronized lazy: concurrent first calls still build only one logger.
     */
    private val amplitudeLazy = lazy(AmplitudeFactory)

    override fun getLogger(amplitude: Amplitude): Logger = getAmplitude()

    fun getAmplitude(): Logger = amplitudeLazy.value

    private companion object {

        object AmplitudeFactory : () -> LogcatLogger {

            override fun invoke(): LogcatLogger = LogcatLogger()
        }
    }
}
