package academy2

/**
 * How the next pad to tap is marked in the academy: a dot or a text label.
 */
enum class IndicatorStyle {
    DOT,
    TEXT
}

/** The pads adapter's name for the indicator style. */
typealias PadTapIndicatorType = IndicatorStyle

/** The tap indicator's name for the indicator style. */
typealias TapIndicatorType = IndicatorStyle
