/*
 * The six tabs of the home spiritual card.
 */
package app.assets;

public enum SpiritualTab {
    AYAH,
    HADITH,
    DUA,
    NAMES,
    SAFAR,
    TASBIH
}
