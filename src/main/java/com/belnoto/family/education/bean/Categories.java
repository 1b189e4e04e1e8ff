/*
 * A titled group with an id and a list of CategoriesBean entries, each with its own id, title and
 * checked flag.
 */
package com.belnoto.family.education.bean;

import java.util.List;

public class Categories {

    private int id;
    private String title;
    private List<CategoriesBean> categories;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public static class CategoriesBean {

        private int id;
        private String title;
        private boolean checked;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * checked is the only field with a setter, so selection state is kept on each entry.
         */
        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

    }

}
