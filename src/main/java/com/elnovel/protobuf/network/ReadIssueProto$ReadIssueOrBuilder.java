/*
 * Read-only accessors that ReadIssue implements: presence checks and getters for the issue summary
 * and the reading position.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface ReadIssueProto$ReadIssueOrBuilder
		extends MessageLiteOrBuilder
{
	public abstract boolean hasIssueSummary();

	public abstract IssueSummaryProto$IssueSummary getIssueSummary();

	public abstract boolean hasReadingPosition();

	public abstract BookmarkProto$Bookmark getReadingPosition();
}
