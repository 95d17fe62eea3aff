/*
 * Holds a subscription period as separate year, month and day counts, and parses ISO-8601 period
 * text into it. Parsing matches one regex, applies the leading sign to every component and folds
 * weeks into days. Each multiplication and addition is checked for int overflow, and every failure
 * surfaces as a RuntimeException. parseOrNull turns those failures into null, and create reuses
 * the shared ZERO instance for all-zero periods. Equality and hashing compare the three counts.
 */
package app.billing

import app.billing.api.SubscriptionPeriod
import java.util.regex.Pattern

internal class BillingPeriod(
    val years: Int,
    val months: Int,
    val days: Int
) : SubscriptionPeriod {

    companion object {

        /**
         * Groups are 1 overall sign, 2 years, 3 months, 4 weeks and 5 days; each unit is optional
         * and may carry its own sign.
         */
        private val PERIOD_PATTERN = Pattern.compile(
            "([-+]?)P(?:([-+]?[0-9]+)Y)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?(?:([-+]?[0-9]+)D)?",
            Pattern.CASE_INSENSITIVE
        )

        val ZERO = BillingPeriod(0, 0, 0)

        fun create(years: Int, months: Int, days: Int): BillingPeriod {
            // The OR of the three ints is zero only when all three are zero, so (0,0,0) returns
            // ZERO while (0,1,0) allocates a new instance.
            return if ((years or months or days) == 0) ZERO else BillingPeriod(years, months, days)
        }

        // Parses an ISO-8601 period (e.g. P1Y2M3W4D); weeks are folded into days.
        fun parse(text: CharSequence): BillingPeriod {
            val matcher = PERIOD_PATTERN.matcher(text)
            if (matcher.matches()) {
                val sign = if ("-" == matcher.group(1)) -1 else 1
                val yearStr = matcher.group(2)
                val monthStr = matcher.group(3)
                val weekStr = matcher.group(4)
                val dayStr = matcher.group(5)
                // Rejects a bare "P", which matches the pattern with no unit group set.
                if (yearStr != null || monthStr != null || weekStr != null || dayStr != null) {
                    return try {
                        val years = parseComponent(text, yearStr, sign)
                        val months = parseComponent(text, monthStr, sign)
                        val weeks = parseComponent(text, weekStr, sign)
                        // Example: "-P1W2D" gives sign -1, weeks -1 and days -2, so days become
                        // addExact(-2, -7) = -9 and the result is (0,0,-9). ArithmeticException
                        // from these checks propagates unwrapped, but it is still a
                        // RuntimeException.
                        create(
                            years,
                            months,
                            addExact(parseComponent(text, dayStr, sign), multiplyExact(weeks, 7))
                        )
                    } catch (e: NumberFormatException) {
                        // NumberFormatException comes from a digit run outside the int range in
                        // toInt, and is rethrown with the input text.
                        throw RuntimeException("Text cannot be parsed to a Period: ${text}").initCause(
                            e
                        )
                    }
                }
            }

            throw RuntimeException("Text cannot be parsed to a Period: ${text}")
        }

        private fun parseComponent(text: CharSequence, value: String?, sign: Int): Int {
            if (value == null) {
                return 0
            }
            // A NumberFormatException thrown here is caught by parse. The catch below only covers
            // the sign flip, which overflows for -P-2147483648D.
            val number = value.toInt()
            return try {
                multiplyExact(number, sign)
            } catch (e: ArithmeticException) {
                throw RuntimeException("Text cannot be parsed to a Period: ${text}").initCause(
                    e
                )
            }
        }

        private fun addExact(first: Int, second: Int): Int {
            val sum = first + second
            // Overflow happens only when both operands share a sign and the sum's sign differs;
            // for example, Int.MAX_VALUE + 1 wraps negative and throws.
            if ((first xor sum) >= 0 || (first xor second) < 0) {
                return sum
            }
            throw ArithmeticException("Addition overflows an int: ${first} + ${second}")
        }

        private fun multiplyExact(first: Int, second: Int): Int {
            // Widening to Long makes the product exact, so a simple range check detects int
            // overflow.
            val product = first.toLong() * second.toLong()
            if (product >= -2147483648L && product <= 2147483647L) {
                return product.toInt()
            } else {
                throw ArithmeticException("Multiplication overflows an int: ${first} * ${second}")
            }
        }

        fun parseOrNull(text: CharSequence): BillingPeriod? {
            var billingPeriod: BillingPeriod? = null
            // Empty text returns null without parsing; any RuntimeException from parse is printed
            // and also yields null.
            if (text.isNotEmpty()) {
                try {
                    billingPeriod = parse(text)
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                }
            }
            return billingPeriod
        }
    }

    override fun years(): Int {
        return years
    }

    override fun months(): Int {
        return months
    }

    override fun days(): Int {
        return days
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BillingPeriod) {
            return false
        }
        if (years != other.years) {
            return false
        }
        if (months != other.months) {
            return false
        }
        return days == other.days
    }

    override fun hashCode(): Int {
        return (years.hashCode() * 31 + months.hashCode()) * 31 + days.hashCode()
    }

    override fun toString(): String {
        return "GoogleBillingPeriod(years=$years, months=$months, days=$days)"
    }
}
