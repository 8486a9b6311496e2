/*
 * A no-argument callback that returns a value; invoke is the same call under the name that
 * Kotlin-style callers use.
 */
package function;

public interface DrawableSupplier {
    Object get();

    default Object invoke() {
        return get();
    }
}
