/*
 * Groups attribute resource IDs into arrays for styled-attribute lookups, and each index constant
 * names a position within one of those arrays.
 */
package androidx.drawerlayout;

public final class R$styleable {
    public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130903084, 2130903602};
    public static final int[] DrawerLayout = {2130903408};
    /**
     * DrawerLayout_elevation is position 0 in DrawerLayout, which is that array's only entry.
     */
    public static final int DrawerLayout_elevation = 0;
    public static final int[] FontFamily = {2130903501, 2130903502, 2130903503, 2130903504, 2130903505, 2130903506, 2130903507};
    public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903499, 2130903508, 2130903509, 2130903510, 2130904177};
    public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] GradientColorItem = {16843173, 16844052};
}
