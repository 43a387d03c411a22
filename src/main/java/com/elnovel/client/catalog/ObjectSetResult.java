package com.elnovel.client.catalog;

import com.elnovel.protobuf.network.ObjectSetProto;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalog items that changed since a given time (ObjectSetProto).
 */
public class ObjectSetResult {
  /** The changed items' ids; a modifiable list. */
  public final List<String> ids;

  public ObjectSetResult(ObjectSetProto proto) {
    ids = new ArrayList<>(proto.item.size());
    for (Integer item : proto.item) {
      ids.add(String.valueOf(item));
    }
  }
}
