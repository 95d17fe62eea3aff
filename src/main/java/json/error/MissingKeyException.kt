/*
 * A JSONException whose message names the key that could not be found.
 */
package json.error

import org.json.JSONException

internal class MissingKeyException(value: String) : JSONException("can't find string for key $value")
