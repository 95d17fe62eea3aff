/*
 * Reports a shake for each single sensor reading whose acceleration magnitude, in multiples of
 * standard gravity, exceeds the threshold. There is no debouncing, so each reading above it fires
 * again.
 */
package app.shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class ShakeDetector : SensorEventListener {

    private var listener: ShakeListener? = null

    fun setListener(l: ShakeListener?) {
        listener = l
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Readings are ignored until a listener is set; passing null to setListener stops
        // reporting.
        listener?.let {
            val x = (event.values[0] / SensorManager.GRAVITY_EARTH).toDouble()
            val y = (event.values[1] / SensorManager.GRAVITY_EARTH).toDouble()
            val z = (event.values[2] / SensorManager.GRAVITY_EARTH).toDouble()

            // total acceleration in units of g
            if (sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD) {
                it.onShake()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    interface ShakeListener {
        fun onShake()
    }

    companion object {

        /**
         * At rest the magnitude is about 1 g, while a reading of (20, 10, 5) m/s² gives about 2.34
         * g and fires.
         */
        private const val SHAKE_THRESHOLD = 2.3

    }

}
