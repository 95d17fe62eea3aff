/*
 * Sets parallelism to twice the processor count, so 4 cores give 8.
 */
package app.rx

object ParallelismConfig {
    val parallelism = CpuInfo.cpuCount * 2
}
