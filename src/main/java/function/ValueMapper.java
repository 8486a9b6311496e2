/*
 * A one-argument callback that maps a value to a result.
 */
package function;

public interface ValueMapper {
    Object map(Object arg);
}
