/*
 * Immutable holder of four ints with field-by-field equality and a chained 31-multiplier hash.
 */
package app.islamic.model;

/**
 * Year, month, day and a length value held together.
 */
public final class DateParts {
  public final int year;
  /**
   * No range checks are made, so month and day are stored as given, including zero or negative
   * values.
   */
  public final int month;
  public final int day;
  public final int length;

  public DateParts(int year, int month, int day, int length) {
    this.year = year;
    this.month = month;
    this.day = day;
    this.length = length;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof DateParts)) {
      return false;
    } else {
      DateParts p = (DateParts)o;
      if (this.year != p.year) {
        return false;
      } else if (this.month != p.month) {
        return false;
      } else if (this.day != p.day) {
        return false;
      } else {
        return this.length == p.length;
      }
    }
  }

  @Override
  public int hashCode() {
    // For example, year 1445, month 9, day 1 and length 30 give ((1445*31+9)*31+1)*31+30 =
    // 43056705.
    int result = this.year;
    result = result * 31 + this.month;
    result = result * 31 + this.day;
    result = result * 31 + this.length;
    return result;
  }

  @Override
  public String toString() {
    // The printed label is QuadInt with the keys y, m, d and len, not the class and field names.
    return "QuadInt(" +
        "y=" + this.year +
        ", m=" + this.month +
        ", d=" + this.day +
        ", len=" + this.length +
        ")";
  }
}
