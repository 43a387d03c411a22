package com.elnovel.client.retail;

/**
 * A shop that sells comics (RetailLocationProto): its address, phone, opening hours, distance
 * from the place searched and whether it is a partner store.
 */
public class RetailLocation {
  public final String id;
  public final String name;
  public final String streetAddress1;
  public final String streetAddress2;
  public final String town;
  public final String province;
  public final String zipCode;
  public final String phone;
  public final String hours;
  public final float distance;
  public final boolean partner;

  public RetailLocation(String id, String name, String streetAddress1, String streetAddress2,
      String town, String province, String zipCode, String phone, String hours, float distance,
      boolean partner) {
    this.id = id;
    this.name = name;
    this.streetAddress1 = streetAddress1;
    this.streetAddress2 = streetAddress2;
    this.town = town;
    this.province = province;
    this.zipCode = zipCode;
    this.phone = phone;
    this.hours = hours;
    this.distance = distance;
    this.partner = partner;
  }
}
