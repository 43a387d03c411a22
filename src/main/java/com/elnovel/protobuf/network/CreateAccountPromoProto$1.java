/*
 * Empty package-private class declared alongside the CreateAccountPromo message types.
 */
package com.elnovel.protobuf.network;

class CreateAccountPromoProto$1
{
}
