/*
 * Gson model for a category tree response whose getters also sort the active subcategories into
 * named groups. getChildrenData takes the first top-level entry of children_data, keeps only that
 * entry's active children, and returns them in a new list. Each group getter clears its own cached
 * list and refills it from that result by a case-sensitive substring match on the child's name.
 * The group lists are reused, so a list returned earlier is emptied and refilled by the next call
 * to the same getter.
 */
package com.a2l.MultanSultan.Models.ApiResponse.CategoryList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseCategoryList {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("parent_id")
    @Expose
    private Integer parentId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("is_active")
    @Expose
    private Boolean isActive;
    @SerializedName("position")
    @Expose
    private Integer position;
    @SerializedName("level")
    @Expose
    private Integer level;
    @SerializedName("product_count")
    @Expose
    private Integer productCount;
    @SerializedName("children_data")
    @Expose
    private List<ChildData> childrenData = null;

    /**
     * Each list below is a buffer owned by this object that its getter rebuilds on every call, so
     * a list stored through a setter is discarded by the next get.
     */
    private List<ChildData> zaniyaLawn = new ArrayList<>();
    private List<ChildData> carnationList = new ArrayList<>();
    private List<ChildData> specialCollection = new ArrayList<>();
    private List<ChildData> premiumLawn = new ArrayList<>();
    private List<ChildData> sale = new ArrayList<>();
    private List<ChildData> shop = new ArrayList<>();
    private List<ChildData> caps = new ArrayList<>();
    private List<ChildData> tShirts = new ArrayList<>();
    private List<ChildData> jersey = new ArrayList<>();
    private List<ChildData> hoodies = new ArrayList<>();
    private List<ChildData> equipment = new ArrayList<>();
    private List<ChildData> trackPants = new ArrayList<>();


    /**
     * Collects active subcategories whose name contains "Zinnia"; for example "Zinnia Lawn"
     * matches, but "zinnia lawn" does not, because contains is case-sensitive.
     */
    public List<ChildData> getZaniyaLawn() {
        // Clearing first stops repeated calls from appending duplicates to the shared list.
        zaniyaLawn.clear();

        List<ChildData> data = getChildrenData();

        for(ChildData childData : data) {
            if (childData.getName().contains("Zinnia")) {
                zaniyaLawn.add(childData);
            }
        }
        return zaniyaLawn;
    }

    public void setZaniyaLawn(List<ChildData> zaniyaLawn) {
        this.zaniyaLawn = zaniyaLawn;
    }

    /**
     * Same filter as getZaniyaLawn, but for names that contain "Carnation".
     */
    public List<ChildData> getCarnationList() {
        carnationList.clear();

        List<ChildData> data = getChildrenData();

        for (ChildData childData : data) {
            if (childData.getName().contains("Carnation")) {
                carnationList.add(childData);
            }
        }
        return carnationList;
    }

    public void setCarnationList(List<ChildData> carnationList) {
        this.carnationList = carnationList;
    }

    /**
     * Filters on "Shop". No setter exists, so this field only ever holds this getter's output, and
     * the same holds for caps, tShirts, jersey, hoodies, equipment and trackPants.
     */
    public List<ChildData> getShop() {
        shop.clear();

        List<ChildData> data = getChildrenData();

        for(ChildData childData : data) {
            if (childData.getName().contains("Shop")) {
                shop.add(childData);
            }
        }

        return shop;
    }

    /**
     * Filters on the substring "Caps", so "Caps & Hats" matches but "Cap" does not.
     */
    public List<ChildData> getCaps() {
        caps.clear();

        List<ChildData> data = getChildrenData();
        for(ChildData childData : data) {
            if (childData.getName().contains("Caps")) {
                caps.add(childData) ;
            }
        }

        return caps;
    }

    public List<ChildData> getTShirt() {
        tShirts.clear();

        List<ChildData> data = getChildrenData();
        for(ChildData childData : data) {
            // The match needs the hyphen and the plural, so a name such as "T-Shirt" alone is not
            // collected.
            if (childData.getName().contains("T-Shirts")) {
                tShirts.add(childData) ;
            }
        }

        return tShirts;
    }

    public List<ChildData> getJersey() {
        jersey.clear();

        List<ChildData> data = getChildrenData();
        for(ChildData childData : data) {
            // Filters on "Jersey"; a name that also contains another group's word appears in both
            // lists.
            if (childData.getName().contains("Jersey")) {
                jersey.add(childData) ;
            }
        }

        return jersey;
    }

    public List<ChildData> getHoodies() {
        hoodies.clear();

        List<ChildData> data = getChildrenData();
        for(ChildData childData : data) {
            // Filters on "Hoodies", so a name such as "Hoodie" alone is not collected.
            if (childData.getName().contains("Hoodies")) {
                hoodies.add(childData) ;
            }
        }

        return hoodies;
    }

    public List<ChildData> getTrackPants() {
        trackPants.clear();

        List<ChildData> data = getChildrenData();
        for(ChildData childData : data) {
            // The space is part of the match, so "TrackPants" would not be collected.
            if (childData.getName().contains("Track Pants")) {
                trackPants.add(childData) ;
            }
        }

        return trackPants;
    }


    public List<ChildData> getEquipment() {
        equipment.clear();

        List<ChildData> data = getChildrenData();
        for(ChildData childData : data) {
            // Matches "Equipments" with its trailing s, so a name such as "Equipment" is not
            // collected.
            if (childData.getName().contains("Equipments")) {
                equipment.add(childData) ;
            }
        }

        return equipment;
    }

    /**
     * Keeps each active subcategory whose name contains none of "Carnation", "Zinnia", "Premium"
     * or "Sale", the complement of those four groups; for example, children "Zinnia Lawn", "Caps"
     * and "Summer Sale" yield only "Caps".
     */
    public List<ChildData> getSpecialCollection() {
        specialCollection.clear();

        List<ChildData> data = getChildrenData();
        for(ChildData childData : data) {
            if (!childData.getName().contains("Carnation") && !childData.getName().contains("Zinnia") && !childData.getName().contains("Premium") && !childData.getName().contains("Sale")) {
                specialCollection.add(childData) ;
            }
        }

        return specialCollection;
    }

    public void setSpecialCollection(List<ChildData> specialCollection) {
        this.specialCollection = specialCollection;
    }

    /**
     * Filters on "Premium"; a name such as "Premium Sale" lands here and in getSale, but never in
     * getSpecialCollection.
     */
    public List<ChildData> getPremiumLawn() {
        premiumLawn.clear();

        List<ChildData> data = getChildrenData();
        for(ChildData childData : data) {
            if (childData.getName().contains("Premium")) {
                premiumLawn.add(childData) ;
            }
        }
        return premiumLawn;
    }

    public void setPremiumLawn(List<ChildData> premiumLawn) {
        this.premiumLawn = premiumLawn;
    }

    /**
     * Filters on the capitalised "Sale", so "Summer Sale" matches but "wholesale" does not.
     */
    public List<ChildData> getSale() {
        sale.clear();

        List<ChildData> data = getChildrenData();
        for(ChildData childData : data) {
            if (childData.getName().contains("Sale")) {
                sale.add(childData);
            }
        }

        return sale;
    }

    public void setSale(List<ChildData> sale) {
        this.sale = sale;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getProductCount() {
        return productCount;
    }

    public void setProductCount(Integer productCount) {
        this.productCount = productCount;
    }

    /**
     * Builds a new list on every call from only the first element of children_data and ignores any
     * later top-level entries; for example, children_data [root with children A (active) and B
     * (inactive)] returns [A].
     */
    public List<ChildData> getChildrenData() {
        List<ChildData> result = new ArrayList<>();

        // An empty children_data gives an empty result instead of failing on get(0).
        if (childrenData.size() > 0) {
            List<ChildData>  baseCategory = childrenData.get(0).getChildrenData();

            for(int i = 0; i < baseCategory.size(); i++) {
                // Inactive children are dropped here, so every group getter sees only active
                // categories.
                if (baseCategory.get(i).getIsActive()) {
                    result.add(baseCategory.get(i));
                }
            }
        }

        return result;
    }

    public void setChildrenData(List<ChildData> childrenData) {
        this.childrenData = childrenData;
    }

}
