/*
 * Holds one category entry that Gson fills from the categories list. The getters and setters carry
 * no logic, so every field may be null when the server's answer lacks its key.
 */
package com.draverix.career.MVP.Model;

import java.util.List;

/**
 * A category as the server lists it; parent 0 marks a top-level one. HomeScreenActivity fills in
 * the subcategories.
 */
public class Categories {
    private Integer id;
    private String name;
    private String slug;
    private Integer parent;
    /**
     * Stays null unless the answer carries a subcategories key or setSubcategories is called. Code
     * that reads it must expect null.
     */
    private List<SubCategories> subcategories;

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

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public Integer getParent() {
        return parent;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public List<SubCategories> getSubcategories() {
        return subcategories;
    }

    public void setSubcategories(List<SubCategories> subcategories) {
        this.subcategories = subcategories;
    }
}
