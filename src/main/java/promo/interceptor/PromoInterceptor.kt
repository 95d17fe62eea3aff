/*
 * Lets code in promo.interceptor name the interceptor base class from promo.intercept.
 */
package promo.interceptor

typealias PromoInterceptor = promo.intercept.PromoInterceptor
