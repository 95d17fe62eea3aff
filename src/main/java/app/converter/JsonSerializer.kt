/*
 * Turns string-to-string maps into JSON text, creating its Gson on first use.
 */
package app.converter

import com.google.gson.Gson

class JsonSerializer {

    /**
     * Built once per serializer on the first toJson2 call.
     */
    private val gson: Gson by lazy(GsonProvider)

    fun toJson2(map: Map<String, String>): String {
        return gson.toJson(map)
    }

    private object GsonProvider : () -> Gson {
        override fun invoke() = Gson()
    }
}
