/*
 * Carries the uid and public id shown in the support mail body.
 */
package app.support

data class Web2WebParams(val uid: String = "", val publicId: String = "")
