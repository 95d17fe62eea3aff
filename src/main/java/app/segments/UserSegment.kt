/*
 * Makes segment.UserSegment reachable under this package as UserSegment, same name.
 */
package app.segments

typealias UserSegment = segment.UserSegment
