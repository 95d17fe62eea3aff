/*
 * Makes promo.intercept.PromoInterceptor reachable under this package as PromoInterceptor.
 */
package app.interceptor

typealias PromoInterceptor = promo.intercept.PromoInterceptor
