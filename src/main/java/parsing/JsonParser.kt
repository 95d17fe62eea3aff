/*
 * Lets code in this package use kotlinx.serialization's Json type under the name JsonParser.
 */
package parsing

typealias JsonParser = kotlinx.serialization.json.Json
