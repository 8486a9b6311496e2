/*
 * Two-state orientation choice with no fields or behavior of its own.
 */
package app.islamic.model;

public enum Orientation {
  FLAT,
  UPRIGHT
}
