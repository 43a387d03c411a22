package com.elnovel.comics.settings;

import com.elnovel.comicfile.id.ComicFileIssueIdentifier;

/**
 * A book on the device as the delete screen lists it: its id and its title.
 */
class ComicItem {
    final ComicFileIssueIdentifier comicId;
    final String title;

    ComicItem(ComicFileIssueIdentifier comicId, String title) {
        this.comicId = comicId;
        this.title = title;
    }
}
