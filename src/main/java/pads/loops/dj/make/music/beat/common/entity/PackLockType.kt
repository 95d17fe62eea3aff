/*
 * Maps lock states to and from lowercase strings: each constant's toString yields its string, and
 * getInstance parses case-insensitively.
 */
package pads.loops.dj.make.music.beat.common.entity

import java.util.Locale

enum class PackLockType {

    /** toString gives the lowercase form that getInstance parses back. */
    LOCKED {
        override fun toString() = LOCKED_STRING
    },
    UNLOCKED {
        override fun toString() = UNLOCKED_STRING
    },
    COMING_SOON {
        override fun toString() = COMING_SOON_STRING
    };

    companion object {

        fun getInstance(value: String): PackLockType {
            // Any unrecognised text, including "unlocked" itself and "Coming Soon" with a space,
            // falls back to UNLOCKED; "LOCKED" matches after lowercasing.
            return when (value.lowercase(Locale.ENGLISH)) {
                LOCKED_STRING -> LOCKED
                COMING_SOON_STRING -> COMING_SOON
                else -> UNLOCKED
            }
        }
    }
}

private const val LOCKED_STRING = "locked"

private const val UNLOCKED_STRING = "unlocked"

private const val COMING_SOON_STRING = "comingsoon"
