package amplitude

import ho.n_2
import x3.a_2
import x3.c_2

class LazyAmplitudeProvider : c_2 {

    private val amplitudeLazy = n_2.b(AmplitudeFactory)

    /**
     * The argument is unused; every call returns the value held by amplitudeLazy.
     */
    override fun a(amplitude: a_2): u3.a_2 = getAmplitude()

    fun getAmplitude(): u3.a_2 = amplitudeLazy.value

    private companion object {

        object AmplitudeFactory : () -> v3.b_2 {

            override fun invoke(): v3.b_2 = v3.b_2()
        }
    }
}
