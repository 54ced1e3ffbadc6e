/*
 * Holds the integer resource ID for the drawer layout style attribute.
 */
package androidx.drawerlayout;

public final class R$attr {
    public static final int drawerLayoutStyle = 2130903400;
}
