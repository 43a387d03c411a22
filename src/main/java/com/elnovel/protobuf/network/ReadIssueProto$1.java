/*
 * Empty package-private class with no members, state or behavior.
 */
package com.elnovel.protobuf.network;

class ReadIssueProto$1 {
}
