/*
 * Exposes Boolean.TRUE as a boxed constant under a shared name.
 */
package app.constants;

public final class BooleanConstants {

    public static final Boolean TRUE = Boolean.TRUE;

}
