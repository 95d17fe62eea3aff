package com.dradario.custompromos.annotations.model

/**
 * Decides whether a config name stands for an enum constant.
 */
interface EnumMatcher {
    fun check(constant: Enum<*>, name: String): Boolean
}
