package com.elnovel.client.catalog;

import com.elnovel.protobuf.common.GenderProto;

/**
 * A creator's gender, as the catalog lists it.
 */
public enum Gender {
  NEUTRAL,
  MALE,
  FEMALE;

  public static Gender fromProto(GenderProto proto) {
    return valueOf(proto.name());
  }
}
