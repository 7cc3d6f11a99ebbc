/*
 * Immutable wrapper around one String, which may be null because the constructor does not check
 * it.
 */
package model;

public final class StringHolder {
  public final String value;

  public StringHolder(String value) {
    this.value = value;
  }
}
