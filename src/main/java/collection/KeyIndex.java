/*
 * The map that a ReaderBase and its nested readers share.
 */
package collection;

import java.util.HashMap;

public final class KeyIndex extends HashMap<Object, Object> {
}
