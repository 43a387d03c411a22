package com.elnovel.reader;

/**
 * How finely a page image handed to {@link BookReaderView} is drawn: LOW for the page's thumbnail
 * shown while the page loads, HIGH for the full page.
 */
public enum ImageQuality {
    LOW,
    HIGH
}
