package com.elnovel.model;

/**
 * The minimum age a comic is rated for, as the comic file gives it.
 */
public class AgeRating {
  private final int value;

  public AgeRating(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
