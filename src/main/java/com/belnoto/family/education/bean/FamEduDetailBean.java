/*
 * Plain holder for one detail block that can carry text with a color, size, bold flag and
 * alignment, an image with width and height, and a video URL with its preview image, plus an id
 * and a type code. Setters store values as given with no checks, and the class is not parcelable.
 */
package com.belnoto.family.education.bean;

public class FamEduDetailBean {
    private String desc;
    private String font_color;
    private int font_size;
    private int id;
    private String img;
    /**
     * Image size fields default to 0 when unset, so code that divides by them must expect zero.
     */
    private int img_height;
    private int img_width;
    /**
     * is_bold is an int, not a boolean; this class gives no meaning to its values.
     */
    private int is_bold;
    private int text_align;
    /**
     * type accepts any int. Which of the other fields matter for a given type is left to the code
     * that reads this bean.
     */
    private int type;
    private String video_img;
    private String video_url;

    public String getDesc() {
        return desc;
    }

    public String getFont_color() {
        return font_color;
    }

    public int getFont_size() {
        return font_size;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getImg_height() {
        return img_height;
    }

    public int getImg_width() {
        return img_width;
    }

    public int getIs_bold() {
        return is_bold;
    }

    public int getText_align() {
        return text_align;
    }

    public int getType() {
        return type;
    }

    public String getVideo_img() {
        return video_img;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg_height(int img_height) {
        this.img_height = img_height;
    }

    public void setImg_width(int img_width) {
        this.img_width = img_width;
    }

    public void setIs_bold(int is_bold) {
        this.is_bold = is_bold;
    }

    public void setText_align(int text_align) {
        this.text_align = text_align;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
