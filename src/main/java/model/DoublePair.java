/*
 * Immutable pair of doubles, both set once in the constructor.
 */
package model;

public final class DoublePair {
  public final double x;
  public final double y;

  public DoublePair(double x, double y) {
    this.x = x;
    this.y = y;
  }
}
