/*
 * Gives the schedulers package's main scheduler provider a name here.
 */
package mainthread

typealias MainSchedulerProvider = schedulers.MainSchedulerProvider
