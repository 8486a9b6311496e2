package app.islamic.model;

/**
 * Three constants that tag an AdhkarItem, with ordinals following declaration order from MORNING.
 */
public enum AdhkarPeriod {
    MORNING,
    EVENING,
    SLEEP
}
