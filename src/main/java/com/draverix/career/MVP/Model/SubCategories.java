/*
 * A plain holder for one tab's id, name, slug and parent. Slug and parent can be set but have no
 * getters, so only id and name are ever read back.
 */
package com.draverix.career.MVP.Model;

/**
 * One tab of a drawer entry: a subcategory, or a quiz category under the Quiz entry.
 */
public class SubCategories {
    private Integer id;
    private String name;
    private String slug;
    private Integer parent;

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

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }
}
