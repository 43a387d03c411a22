package com.elnovel.cache.model;

/**
 * ComicSlot represents the position of a {@link Storyline} item inside an ordered collection.
 */
public class ComicSlot {

    private final Storyline item;
    private final int position;

    public ComicSlot(Storyline item, int position) {
        this.item = item;
        this.position = position;
    }

    /**
     * The constructor accepts a null item, and in that case this call throws NullPointerException.
     */
    public int getItemId() {
        return item.getIdentifier();
    }

    public int getPosition() {
        return position;
    }

    public Storyline getItem() {
        return item;
    }
}
