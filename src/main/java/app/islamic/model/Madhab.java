/*
 * The Asr convention: the shadow length, in multiples of the object's height, at which Asr begins.
 */
package app.islamic.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum Madhab {
    STANDARD(1.0),
    HANAFI(2.0);

    public static final List<Madhab> ENTRIES = Collections.unmodifiableList(Arrays.asList(values()));

    public final double shadowFactor;

    Madhab(double shadowFactor) {
        this.shadowFactor = shadowFactor;
    }
}
