/*
 * Holds an immutable set of colour ints and flags for the car UI and compares by value. equals and
 * hashCode cover all seventeen fields, copy builds a variant that can replace up to four of them,
 * and the stroke helpers turn borderOpacity into a border width.
 */
package app.assets;

public final class CarPalette {
    /**
     * isLight and isNightRed always carry over unchanged through copy; only the four int fields it
     * takes as arguments can differ.
     */
    public final boolean isLight;
    public final boolean isNightRed;
    public final int bgRoot;
    public final int bgRail;
    public final int bgCard;
    public final int bgCardAlt;
    public final int bgPill;
    public final int border;
    public final int textPrimary;
    public final int textSecondary;
    public final int textMuted;
    public final int accentGold;
    public final int accentEmerald;
    public final int accentPrimary;
    public final int accentWarm;
    public final int danger;
    /**
     * The stroke helpers look only at its sign: zero or below means no border stroke.
     */
    public final int borderOpacity;

    public CarPalette(
            boolean isLight,
            boolean isNightRed,
            int bgRoot,
            int bgRail,
            int bgCard,
            int bgCardAlt,
            int bgPill,
            int border,
            int textPrimary,
            int textSecondary,
            int textMuted,
            int accentGold,
            int accentEmerald,
            int accentPrimary,
            int accentWarm,
            int danger,
            int borderOpacity
    ) {
        // Arguments are stored as given, with no range or alpha checks.
        this.isLight = isLight;
        this.isNightRed = isNightRed;
        this.bgRoot = bgRoot;
        this.bgRail = bgRail;
        this.bgCard = bgCard;
        this.bgCardAlt = bgCardAlt;
        this.bgPill = bgPill;
        this.border = border;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.textMuted = textMuted;
        this.accentGold = accentGold;
        this.accentEmerald = accentEmerald;
        this.accentPrimary = accentPrimary;
        this.accentWarm = accentWarm;
        this.danger = danger;
        this.borderOpacity = borderOpacity;
    }

    /** Copies a palette; a set bit in {@code mask} keeps the palette's own value instead of the given one. */
    public static CarPalette copy(CarPalette palette, int bgRoot, int border, int accentWarm, int borderOpacity, int mask) {
        // Bit n of mask matches the nth constructor argument counting from 0, so 0x4 (bit 2) is
        // bgRoot, 0x80 border, 0x4000 accentWarm and 0x10000 borderOpacity. Mask 0x84 keeps bgRoot
        // and border and takes the other two from the arguments, and mask 0 takes all four; other
        // bits are ignored.
        int newBgRoot = (mask & 0x4) != 0 ? palette.bgRoot : bgRoot;
        int newBorder = (mask & 0x80) != 0 ? palette.border : border;
        int newAccentWarm = (mask & 0x4000) != 0 ? palette.accentWarm : accentWarm;
        int newBorderOpacity = (mask & 0x10000) != 0 ? palette.borderOpacity : borderOpacity;
        return new CarPalette(palette.isLight, palette.isNightRed, newBgRoot, palette.bgRail, palette.bgCard,
                palette.bgCardAlt, palette.bgPill, newBorder, palette.textPrimary, palette.textSecondary,
                palette.textMuted, palette.accentGold, palette.accentEmerald, palette.accentPrimary, newAccentWarm,
                palette.danger, newBorderOpacity);
    }

    /**
     * Returns 2 when borderOpacity is positive, else 0; for example, an opacity of 0 or -5 gives
     * no stroke.
     */
    public int borderStrokeHigh() {
        return borderOpacity <= 0 ? 0 : 2;
    }

    /**
     * Follows the same rule as borderStrokeHigh at half width: 1 or 0.
     */
    public int borderStrokeLow() {
        return borderOpacity <= 0 ? 0 : 1;
    }

    @Override
    public boolean equals(Object other) {
        // The identity check comes first; a null or non-CarPalette argument fails instanceof and
        // returns false.
        if (this == other) return true;
        if (!(other instanceof CarPalette)) return false;
        CarPalette that = (CarPalette) other;
        return isLight == that.isLight && isNightRed == that.isNightRed && bgRoot == that.bgRoot
                && bgRail == that.bgRail && bgCard == that.bgCard && bgCardAlt == that.bgCardAlt
                && bgPill == that.bgPill && border == that.border && textPrimary == that.textPrimary
                && textSecondary == that.textSecondary && textMuted == that.textMuted
                && accentGold == that.accentGold && accentEmerald == that.accentEmerald
                && accentPrimary == that.accentPrimary && accentWarm == that.accentWarm && danger == that.danger
                && borderOpacity == that.borderOpacity;
    }

    @Override
    public int hashCode() {
        // Booleans hash to 1231 or 1237, the values Boolean.hashCode uses, and each field is
        // folded in with multiplier 31 in the order equals checks them. Overflow just wraps, and
        // equal palettes always get equal hashes.
        int result = isLight ? 1231 : 1237;
        result = result * 31 + (isNightRed ? 1231 : 1237);
        result = result * 31 + bgRoot;
        result = result * 31 + bgRail;
        result = result * 31 + bgCard;
        result = result * 31 + bgCardAlt;
        result = result * 31 + bgPill;
        result = result * 31 + border;
        result = result * 31 + textPrimary;
        result = result * 31 + textSecondary;
        result = result * 31 + textMuted;
        result = result * 31 + accentGold;
        result = result * 31 + accentEmerald;
        result = result * 31 + accentPrimary;
        result = result * 31 + accentWarm;
        result = result * 31 + danger;
        result = result * 31 + borderOpacity;
        return result;
    }

    @Override
    public String toString() {
        // Colours print as signed decimal ints, so a colour with full alpha shows as a negative
        // number.
        return "CarPalette(isLight=" + isLight + ", isNightRed=" + isNightRed + ", bgRoot=" + bgRoot + ", bgRail="
                + bgRail + ", bgCard=" + bgCard + ", bgCardAlt=" + bgCardAlt + ", bgPill=" + bgPill + ", border="
                + border + ", textPrimary=" + textPrimary + ", textSecondary=" + textSecondary + ", textMuted="
                + textMuted + ", accentGold=" + accentGold + ", accentEmerald=" + accentEmerald + ", accentPrimary="
                + accentPrimary + ", accentWarm=" + accentWarm + ", danger=" + danger + ", borderOpacity="
                + borderOpacity + ")";
    }
}
