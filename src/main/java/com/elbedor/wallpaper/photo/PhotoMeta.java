package com.elbedor.wallpaper.photo;

public class PhotoMeta {
    private int width;
    private int height;
    private int id;
    private int page;
    private String title;

    /**
     * Argument order is id, width, title, height, page. A width and height swap still compiles.
     */
    public PhotoMeta(final int id, final int width, final String title, final int height, final int page) {
        this.id = id;
        this.width = width;
        this.title = title;
        this.height = height;
        this.page = page;
    }

    public int getWidth() {
        return width;
    }

    public int getPage() {
        return page;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getHeight() {
        return height;
    }

}
