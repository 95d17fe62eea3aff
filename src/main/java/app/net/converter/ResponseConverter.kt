package app.net.converter

import java.io.IOException

/**
 * Converts [In] responses into [Out].
 * Implementers should close the response body after the conversion.
 *
 * @param <In>: Implementation specific raw response, e.g. Retrofit response, Ktor response, etc.
 * @param <Out>: Instance of a class we expect to receive after the conversion
 */
interface ResponseConverter<in In, out Out> {

    /**
     * Input and output are both nullable, so a missing body or an empty result must be handled.
     */
    @Throws(IOException::class)
    fun convert(responseBody: In?): Out?
}
