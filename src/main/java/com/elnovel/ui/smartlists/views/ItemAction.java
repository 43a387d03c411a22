package com.elnovel.ui.smartlists.views;

/**
 * What was done to a book, as a book change broadcast ({@link BookItemView#createChangeIntent})
 * carries it in its "actionType" extra.
 */
public enum ItemAction {
    ARCHIVE(1),
    RETURNBOOK(2),
    REMOVE(3),
    MARK_READ(4),
    MARK_UNREAD(5),
    MARK_DOWNLOADED(6);

    /** The number the broadcast carries; none is 0, which receivers read as no action. */
    public final int value;

    ItemAction(int value) {
        this.value = value;
    }
}
