package com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product media gallery entry. Serializable because the product's gallery list goes to the
 * zoom screen as the GALLERY_LIST extra.
 */
public class CartItemImage implements Serializable {

    @SerializedName("media_type")
    @Expose
    private String mediaType;
    @SerializedName("file")
    @Expose
    private String file;

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

}
