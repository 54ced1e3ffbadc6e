/*
 * Holds the integer resource ID for the default drawer elevation dimension.
 */
package androidx.drawerlayout;

public final class R$dimen {
    public static final int def_drawer_elevation = 2131099741;
}
