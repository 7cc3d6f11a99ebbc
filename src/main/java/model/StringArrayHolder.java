/*
 * Wraps a String array. The field is final, but the array it refers to is stored as passed and can
 * still be changed.
 */
package model;

public final class StringArrayHolder {
  public final String[] values;

  public StringArrayHolder(String[] values) {
    this.values = values;
  }
}
