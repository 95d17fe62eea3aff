/*
 * Makes interceptors.CompositeInterceptor reachable under this package as CompositeInterceptor.
 */
package app.interceptors

typealias CompositeInterceptor = interceptors.CompositeInterceptor
