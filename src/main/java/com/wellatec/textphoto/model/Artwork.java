package com.wellatec.textphoto.model;

/**
 * An artwork sticker, given by its drawable id.
 */
public class Artwork {
    private int id;

    public Artwork(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
