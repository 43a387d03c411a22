package com.elnovel.list;

/** An adapter that knows which of its rows to select when nothing else is selected. */
public interface DefaultSelectionAdapter {
  /** @return the position of that row, or -1 when there is none. */
  int getDefaultPosition();
}
