package com.elnovel.model;

import com.elnovel.protobuf.common.IntRangeProto;

/**
 * A range of integers, start and end included, such as the issues a collection holds.
 */
public class IntRange {
  private final int start;
  private final int end;

  public IntRange(int start, int end) {
    this.start = start;
    this.end = end;
  }

  public IntRange(IntRangeProto proto) {
    this(proto.start, proto.end);
  }

  public int getStart() {
    return start;
  }

  public int getEnd() {
    return end;
  }

  @Override
  public String toString() {
    return start == end ? String.valueOf(start) : start + "-" + end;
  }
}
