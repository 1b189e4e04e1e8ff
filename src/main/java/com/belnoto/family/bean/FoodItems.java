/*
 * A food's name and thumbnail URL. Serializable, so it can be put in an Intent or Bundle.
 */
package com.belnoto.family.bean;

import java.io.Serializable;

public class FoodItems implements Serializable {

    private String name;
    private String thumb_image_url;

    public String getName() {
        return name;
    }

    public String getThumb_image_url() {
        return thumb_image_url;
    }

}
