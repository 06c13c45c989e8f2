package com.a2l.MultanSultan.Models.Demo;

/**
 * One notification row: an image URL and a message.
 */
public class Notifications {

    private String image;
    private String msg;

    public String getImage() {
        return image;
    }

    public String getMsg() {
        return msg;
    }

}
