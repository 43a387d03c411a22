/*
 * Read-only view of the CreateAccountPromo image: its value and whether it was set.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface CreateAccountPromoProto$CreateAccountPromoOrBuilder
  extends MessageLiteOrBuilder
{
  public abstract ImageSetProto$ImageSet getImage();
  
  public abstract boolean hasImage();
}
