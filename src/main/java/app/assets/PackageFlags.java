/*
 * Supplies empty ResolveInfoFlags for package queries; this flags type requires API 33.
 */
package app.assets;

import android.content.pm.PackageManager;

public abstract class PackageFlags {
    public static PackageManager.ResolveInfoFlags resolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }
}
