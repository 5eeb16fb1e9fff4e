/*
 * Serializable, read-only record of a quiz category's id, name and type as strings.
 * HomeScreenActivity parses the id into a number for a drawer subentry.
 */
package com.draverix.career.MVP.Model.quizModel;

import java.io.Serializable;

public class QuizCategoryModel implements Serializable {
    private String category_id;
    private String category_name;
    private String type;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getType() {
        return type;
    }
}
