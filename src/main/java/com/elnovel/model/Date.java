package com.elnovel.model;

import com.elnovel.protobuf.common.DateProto;
import com.squareup.wire.Wire;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A calendar date whose month and day may be unknown (0), as DateProto carries it.
 */
public class Date {
  private final int year;
  private final int month;
  private final int day;

  public Date(int year, int month, int day) {
    this.year = year;
    this.month = month;
    this.day = day;
  }

  public Date(DateProto proto) {
    this(proto.year, Wire.get(proto.month, 0), Wire.get(proto.day, 0));
  }

  public int getYear() {
    return year;
  }

  /** 1 to 12, or 0 when unknown. */
  public int getMonth() {
    return month;
  }

  /** 1 to 31, or 0 when unknown. */
  public int getDay() {
    return day;
  }

  /** Milliseconds since the epoch at midnight UTC of this date; an unknown part counts as 1. */
  public long getTime() {
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    calendar.clear();
    calendar.set(year, Math.max(month, 1) - 1, Math.max(day, 1));
    return calendar.getTimeInMillis();
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Date)) {
      return false;
    }
    Date other = (Date) o;
    return year == other.year && month == other.month && day == other.day;
  }

  @Override
  public int hashCode() {
    return (year * 13 + month) * 32 + day;
  }

  @Override
  public String toString() {
    return year + "-" + month + "-" + day;
  }
}
