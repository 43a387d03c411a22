/*
 * Read-only view of the bookmarks message: whether a user is set, the user itself, and whole-list
 * or indexed access to reading positions.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface BookmarksProto$BookmarksOrBuilder extends MessageLiteOrBuilder {
   boolean hasUser();

   UserProto$UserCredentials getUser();

   List getReadingPositionList();

   BookmarkProto$Bookmark getReadingPosition(int index);

   int getReadingPositionCount();
}
