/*
 * Holds privacy policy and terms-of-use URLs, and implements java.io.Serializable.
 */
package app.consent

import java.io.Serializable

class LegalLinks(val privacyPolicyUrl: String, val termsOfUseUrl: String) : Serializable
