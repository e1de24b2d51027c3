/*
 * A course list row that Gson fills from the server's JSON keys, exposed through getters only.
 */
package com.nj.baijiayun.module_public.bean;

import com.google.gson.annotations.SerializedName;
import com.nj.baijiayun.module_common.model.BaseItemModel;

/**
 * A course card: prices are text as the server sends them.
 */
public class PublicCourseBean extends BaseItemModel {
    /**
     * A key missing from the JSON leaves the Java default: 0 for numbers, false for flags and null
     * for text.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("cover")
    private String cover;
    /**
     * Kept as text. PriceUtil.parsePrice turns it into a number and gives 0 for null, empty or
     * non-numeric text; e.g. " 19.9 " parses to 19.9.
     */
    @SerializedName("price")
    private String price;
    /**
     * Also text in the same form as price, so parse it the same way.
     */
    @SerializedName("underlined_price")
    private String underlinedPrice;
    @SerializedName("course_type")
    private int courseType;
    @SerializedName("play_id")
    private int playId;
    @SerializedName("sales_num")
    private int salesNum;
    @SerializedName("has_buy")
    private boolean hasBuy;
    @SerializedName("is_vip_course")
    private boolean vipCourse;
    @SerializedName("has_coupon")
    private boolean hasCoupon;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getPrice() {
        return price;
    }

    public String getUnderlinedPrice() {
        return underlinedPrice;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getPlayId() {
        return playId;
    }

    public int getSalesNum() {
        return salesNum;
    }

    public boolean isHasBuy() {
        return hasBuy;
    }

    public boolean isVipCourse() {
        return vipCourse;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }
}
