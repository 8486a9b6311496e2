/*
 * Lists the launcher's five tabs; declaration order fixes the ordinals, from HOME as 0 to SETTINGS
 * as 4.
 */
package app.assets;

public enum Tab {
    HOME, QIBLA, HIJRI, APPS, SETTINGS
}
