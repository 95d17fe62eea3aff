/*
 * Web-to-app values: token, media source, campaign and store country.
 */
package app.web2app

data class Web2AppData(
    val token: String,
    val mediaSource: String,
    val campaign: String,
    val storeCountry: String
)
