package app.islamic.model;

public enum HighLatitudeRule {
  MIDDLE_OF_NIGHT,
  SEVENTH_OF_NIGHT,
  ANGLE_BASED
}
