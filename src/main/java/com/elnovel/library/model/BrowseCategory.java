package com.elnovel.library.model;

/**
 * The ways the old store and My Comics let the user browse: lists of series, genres, creators,
 * publishers and story lines, and the popular and free comics.
 */
public enum BrowseCategory {
  SERIES,
  GENRES,
  CREATORS,
  PUBLISHERS,
  POPULAR,
  FREE,
  STORYLINES
}
