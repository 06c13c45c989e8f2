package com.a2l.MultanSultan.Models.MulatnSultan;

/**
 * One link of the team strip on the home page: its name and the web page it opens.
 */
public class MultanSultan {

    private String name;
    private String image;
    private String webLink;

    public MultanSultan(String name, String image, String webLink) {
        this.name = name;
        this.image = image;
        this.webLink = webLink;
    }

    public String getName() {
        return name;
    }

    public String getWebLink() {
        return webLink;
    }

}
