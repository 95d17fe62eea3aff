/*
 * Lets this package use promo.template.PromoTemplate by the same name.
 */
package template

typealias PromoTemplate = promo.template.PromoTemplate
