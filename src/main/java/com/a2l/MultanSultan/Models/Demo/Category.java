package com.a2l.MultanSultan.Models.Demo;

/**
 * One tile of the category grid: a drawable shown when there is no image file, the category
 * name and the image file name on the server (empty when there is none).
 */
public class Category {

    private int image;
    private String categoryName;
    private String url;

    public Category(int image, String categoryName, String url) {
        this.image = image;
        this.categoryName = categoryName;
        this.url = url;
    }

    public int getImage() {
        return image;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getUrl() {
        return url;
    }

}
