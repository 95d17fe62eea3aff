package com.dradario.custompromos.annotations.model

/**
 * How a config name is matched against an enum constant's name.
 */
enum class NamePolicy : EnumMatcher {
    /** "paywall" matches PAYWALL. */
    IGNORE_CASE {
        override fun check(constant: Enum<*>, name: String): Boolean = constant.name.equals(name, ignoreCase = true)
    },

    /** "firstSession" matches FIRST_SESSION. */
    UNDERSCORES_TO_CAMELCASE {
        override fun check(constant: Enum<*>, name: String): Boolean {
            val camel = constant.name.lowercase().split('_')
                .mapIndexed { i, part -> if (i == 0) part else part.replaceFirstChar { it.uppercase() } }
                .joinToString("")
            return camel == name
        }
    };
}
