/*
 * Immutable group of three strings, stored in constructor order as first, second and third with no
 * null checks.
 */
package model;

public final class ThreeStrings {
  public final String first;
  public final String second;
  public final String third;

  public ThreeStrings(String first, String second, String third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }
}
