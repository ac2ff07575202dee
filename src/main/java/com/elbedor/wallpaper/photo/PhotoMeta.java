package com.elbedor.wallpaper.photo;

public class PhotoMeta {
    private int subColor;
    private int drawable;
    private int mainColor;
    private int darkColor;
    private String title;

    /**
     * Argument order is mainColor, subColor, title, drawable, darkColor; all but the title are
     * resource ids. A subColor and drawable swap still compiles.
     */
    public PhotoMeta(final int mainColor, final int subColor, final String title, final int drawable, final int darkColor) {
        this.mainColor = mainColor;
        this.subColor = subColor;
        this.title = title;
        this.drawable = drawable;
        this.darkColor = darkColor;
    }

    public int getSubColor() {
        return subColor;
    }

    public int getDarkColor() {
        return darkColor;
    }

    public int getMainColor() {
        return mainColor;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawable() {
        return drawable;
    }

}
