/*
 * Declares two public integer constants that serve as fixed identifiers.
 */
package app.billing.api;

public final class BillingIds {
    public static final int inapp_library_all_sku_key = 2131886383;
    public static final int inapp_library_sku_key = 2131886384;
}
