package com.dradario.gdpr.base

import kotlinx.serialization.Serializable

/**
 * The consent service's answer: the dialog type's remote name ("gdpr", "ccpa", "none") and the
 * minimum age of consent where the country sets one.
 */
@Serializable
class ConsentResultSerializable(val type: String, val minAge: Int? = null)
