/*
 * Names promo.intercept.PromoInterceptor in the interceptor package too.
 */
package interceptor

typealias PromoInterceptor = promo.intercept.PromoInterceptor
