/*
 * Lets code in this package use segment.UserSegment by its short name.
 */
package segments

typealias UserSegment = segment.UserSegment
