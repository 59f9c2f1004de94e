package com.melmemex.emoji.photo.editor.model;

/**
 * One bottom menu entry: the id that the screen switches on, its drawable and its title.
 */
public class BottomMenuModel {
    /**
     * itemId is the value CropActivity's switch reads. image is a drawable resource id.
     */
    private int itemId;
    private int image;
    private String title;

    public BottomMenuModel(int itemId, int image, String title) {
        this.itemId = itemId;
        this.image = image;
        this.title = title;
    }

    public int getItemId() {
        return itemId;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
