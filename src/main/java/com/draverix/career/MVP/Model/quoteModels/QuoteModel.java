/*
 * One quote from the quotes list, with its text held in a nested ContentModel.
 */
package com.draverix.career.MVP.Model.quoteModels;

public class QuoteModel {
    private ContentModel content;

    public ContentModel getContent() {
        return content;
    }
}
