/*
 * A post as Gson reads it from the posts list, exposed read-only through getters. Title, excerpt
 * and content each arrive as a nested ContentModel rather than plain text.
 */
package com.draverix.career.MVP.Model;

import com.draverix.career.MVP.Model.quoteModels.ContentModel;
import com.google.gson.annotations.SerializedName;

public class Posts {
    private String link;
    private String format;
    /**
     * 0 when the post has no featured media.
     */
    @SerializedName("featured_media")
    private int featuredMedia;
    /**
     * These nested objects are null when the answer lacks the key, so readers must check before
     * reaching into them.
     */
    private ContentModel title;
    private ContentModel excerpt;
    private ContentModel content;

    public String getLink() {
        return link;
    }

    public String getFormat() {
        return format;
    }

    public int getFeaturedMedia() {
        return featuredMedia;
    }

    public ContentModel getTitle() {
        return title;
    }

    public ContentModel getExcerpt() {
        return excerpt;
    }

    public ContentModel getContent() {
        return content;
    }
}
