package app.dispatch

import promo.intercept.PromoInterceptor.FlowController

class FlowControllerRegistry {
    private val flowControllers = mutableMapOf<String, FlowController>()

    fun pauseAll() {
        flowControllers.forEach { (_, flowController) ->
            flowController.pause()
        }
    }

    /**
     * Unknown keys are ignored by resume and pause.
     */
    fun resume(key: String) {
        flowControllers[key]?.resume()
    }

    fun pause(key: String) {
        flowControllers[key]?.pause()
    }

    /**
     * Registering an existing key replaces the old controller without pausing it.
     */
    fun register(key: String, flowController: FlowController) {
        flowControllers[key] = flowController
    }

    /** The flow ends: its promo closes, paused or not, so that the next promo can show. */
    fun unregister(key: String) {
        flowControllers.remove(key)?.close()
    }

}
