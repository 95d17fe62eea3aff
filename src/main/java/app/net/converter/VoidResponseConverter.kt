package app.net.converter

import okhttp3.ResponseBody

/**
 * [ResponseConverter] for retrofit implementation that handles any [ResponseBody] and produces null.
 * This is a convenient converter for unit responses
 */
class VoidResponseConverter : ResponseConverter<ResponseBody, Void?> {

    /**
     * @return null
     */
    override fun convert(responseBody: ResponseBody?): Void? {
        // Closes the unread body and returns null. A null body is skipped.
        responseBody?.close()
        return null
    }
}
