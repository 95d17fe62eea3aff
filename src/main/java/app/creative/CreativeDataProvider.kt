/*
 * Contract for anything that can supply a CreativeData.
 */
package app.creative

interface CreativeDataProvider {
    val data: CreativeData
}
