/*
 * Declares an empty package-private class with no fields, methods or constructors.
 */
package com.elnovel.protobuf.network;

class PurchasedIssuesResponseProto$1 {}
