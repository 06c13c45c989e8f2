/*
 * Recursive category node: each node holds its id, name, active flag and image, plus its own
 * children_data list of the same type, so a whole tree parses in one pass. childrenData is set
 * only when the key is present, so a leaf can hold an empty list or null, and code walking the
 * tree must guard against both. Every nested child is Serializable as well, so the whole subtree
 * travels when a list is put in an extra.
 */
package com.a2l.MultanSultan.Models.ApiResponse.CategoryList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A node of the category tree. Serializable because lists of it go to the category detail screen
 * as the "CATEGORY MENU_LIST" extra.
 */
public class ChildData implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("is_active")
    @Expose
    private Boolean isActive;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("children_data")
    @Expose
    private List<ChildData> childrenData = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Boxed, so it returns null when is_active is absent, and unboxing it straight into a
     * condition would throw.
     */
    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<ChildData> getChildrenData() {
        return childrenData;
    }

    public void setChildrenData(List<ChildData> childrenData) {
        this.childrenData = childrenData;
    }

}
