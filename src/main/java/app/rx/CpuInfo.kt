/*
 * Reads the processor count available to the runtime once, on first use.
 */
package app.rx

object CpuInfo {
    val cpuCount = Runtime.getRuntime().availableProcessors()
}
