package com.elnovel.library.model;

/**
 * A value object representing a revision. On equality, the
 * value of the field is compared.
 */
public class Revision
{
  private final int value;

  private Revision(int value)
  {
    this.value = value;
  }

  /**
   * Each call creates a new instance, so compare revisions with equals, not ==.
   */
  public static Revision of(int value)
  {
    return new Revision(value);
  }

  /**
   * @return the value identifying the version of this {@link Revision}
   */
  public int getValue()
  {
    return value;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    // For a value v the hash is 31 + v; for example, Revision.of(2) hashes to 33.
    result = prime * result + value;
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    Revision other = (Revision) obj;
    if (value != other.value) {
      return false;
    }
    return true;
  }
}
