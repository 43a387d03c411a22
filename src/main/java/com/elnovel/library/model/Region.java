package com.elnovel.library.model;

/**
 * An immutable value object that represents a rectangular hit region in
 * a comic book page, with a unit value carried along with it.
 */
public class Region
{
  /**
   * Edges are stored as given; no order is enforced between left and right or between top and
   * bottom.
   */
  private final float left;
  private final float top;
  private final float right;
  private final float bottom;

  /**
   * unit may be null; equals and hashCode allow for that.
   */
  private final Revision unit;


  /**
   * Creates a new instance of a Region (aka hit region) object.
   *
   * @param left The x position making up the left edge of the region.
   * @param top The y position making up the top edge of the region.
   * @param right The x position making up the right edge of the region.
   * @param bottom The y position making up the bottom edge of the region.
   * @param unit A value capturing the information about the units provided.
   */
  public Region(float left,float top, float right, float bottom, Revision unit)
  {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;

    this.unit = unit;
  }

  /**
  * Get the Left boundary of the Region
  *
  * @return The x-value for the left boundary
  */
  public float getLeft() {
    return this.left;
  }

  /**
   * Get the Top boundary of the Region
   *
   * @return The y-value for the top boundary
   */
  public float getTop() {
    return this.top;
  }

  /**
   * Get the Right boundary of the Region
   *
   * @return The x-value for the right boundary
   */
  public float getRight() {
    return this.right;
  }

  /**
   * Get the Bottom boundary of the Region
   *
   * @return The y-value for the bottom boundary
   */
  public float getBottom() {
    return this.bottom;
  }

  /**
   * Gets the unit information for the {@link Region}.
   *
   * @return the unit value of this region
   */
  public Revision getUnit() {
    return unit;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((unit == null) ? 0 : unit.hashCode());
    // floatToIntBits keeps hashCode in step with equals. All NaN values map to one pattern, while
    // 0.0f and -0.0f stay distinct.
    result = prime * result + Float.floatToIntBits(left);
    result = prime * result + Float.floatToIntBits(right);
    result = prime * result + Float.floatToIntBits(top);
    result = prime * result + Float.floatToIntBits(bottom);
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
    Region other = (Region) obj;
    if (unit == null) {
      if (other.unit != null) {
        return false;
      }
    } else if (!unit.equals(other.unit)) {
      return false;
    }
    // Compared by bit pattern, so a region whose edge is NaN equals another with a NaN edge, and
    // -0.0f does not equal 0.0f.
    if (Float.floatToIntBits(left) != Float.floatToIntBits(other.left)) {
      return false;
    }
    if (Float.floatToIntBits(right) != Float.floatToIntBits(other.right)) {
      return false;
    }
    if (Float.floatToIntBits(top) != Float.floatToIntBits(other.top)) {
      return false;
    }
    if (Float.floatToIntBits(bottom) != Float.floatToIntBits(other.bottom)) {
      return false;
    }
    return true;
  }
}
