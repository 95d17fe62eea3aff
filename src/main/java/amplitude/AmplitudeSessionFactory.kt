package amplitude

import x3.a_2
import x3.f_2
import x3.g_2

class AmplitudeSessionFactory : g_2 {

    /**
     * A ClassCastException is thrown unless amplitude.m() returns a q3.b_2.
     */
    override fun a(amplitude: a_2, prefix: String?): f_2 =
        amplitude.m()
            .let { m -> m as q3.b_2 }
            .let { am -> AmplitudeSession(am.v(), am.j(), am.k().a(amplitude), prefix) }
}
