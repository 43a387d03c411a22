/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.elnovel.protobuf.network;

class PurchasedSeriesProto$1
{
}
