/*
 * Gson model of an action message with a name, a params object and a url; @Keep stops the shrinker
 * from removing or renaming it. Outer getters return raw values except getParams, which
 * substitutes an empty Params when none was sent, and isPay, a case-sensitive match of name
 * against "pay". Params maps the JSON keys to fields and applies defaults in its getters: num is
 * raised to at least 1, and photoType and show_app_title count as true only when they equal 1, so
 * an absent key reads as false. toShareInfo gathers the four share fields into a ShareInfo,
 * passing only the share URL through UrlConfig.getFullUrl.
 */
package com.nj.baijiayun.module_public.temple;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.nj.baijiayun.module_public.config.UrlConfig;
import com.nj.baijiayun.module_public.helper.share_login.ShareInfo;

@Keep
public class JsActionDataBean {
    @SerializedName("name")
    private String name;
    @SerializedName("params")
    private Params params;
    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public Params getParams() {
        // A missing params yields a fresh, unstored Params on each call, so callers can chain
        // getters without a null check; its strings are null, its ints 0, and getNum gives 1.
        return params == null ? new Params() : params;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Exact match: "Pay" or " pay" returns false, and a null name returns false.
     */
    public boolean isPay() {
        return "pay".equals(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static class Params {

        @SerializedName("router")
        private String router;
        @SerializedName("name")
        private String name;
        @SerializedName("payType")
        private String payType;
        @SerializedName("course_id")
        private String courseId;
        @SerializedName("num")
        private int num;
        @SerializedName("orderNumber")
        private String orderNumber;
        @SerializedName("show_app_title")
        private int showAppTitle;
        @SerializedName("photoType")
        private int photoType;

        /**
         * Absent int keys such as shop_id leave the field at 0.
         */
        @SerializedName("api_url") private String apiUrl;
        @SerializedName("file_url") private String fileUrl;
        @SerializedName("shop_id") private int shopId;

        @SerializedName("id") private int id;

        @SerializedName("share_url")
        private String shareUrl;
        @SerializedName("share_title")
        private String shareTitle;
        @SerializedName("share_abstract")
        private String shareAbstract;
        @SerializedName("share_img")
        private String shareImg;

        @SerializedName("video_url")
        private String videoUrl;
        @SerializedName("color")
        private String color;

        /**
         * The JSON key is spelled redirct_path, exactly as the incoming data must use it; the
         * getter is getRedirectPath.
         */
        @SerializedName("redirct_path")
        private String redirectPath;

        public String getApiUrl() {
            return apiUrl;
        }

        public String getColor() {
            return color;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getName() {
            return name;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public int getId() {
            return id;
        }

        public int getNum() {
            // Clamps to a minimum of 1: 0 or -2 give 1, 3 stays 3.
            if (num < 1) {
                return 1;
            }
            return num;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getPayType() {
            return payType;
        }

        public String getRedirectPath() {
            return redirectPath;
        }

        public String getRouter() {
            return router;
        }

        public String getShareAbstract() {
            return shareAbstract;
        }

        public String getShareImg() {
            return shareImg;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public int getShopId() {
            return shopId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public boolean isPhotoType(){
            // Only 1 counts; 0 (also the value when the key is absent) and any other number give
            // false.
            return  1 == photoType;
        }

        public boolean isShowAppTitle() {
            return showAppTitle == 1;
        }

        public ShareInfo toShareInfo(){
            ShareInfo shareInfo = new ShareInfo();
            // The share URL is passed through UrlConfig.getFullUrl; title, abstract and image are
            // copied as received.
            shareInfo.setUrl(UrlConfig.getFullUrl(getShareUrl()));
            shareInfo.setAbstract(getShareAbstract());
            shareInfo.setTitle(getShareTitle());
            shareInfo.setImage(getShareImg());
            return shareInfo;
        }
    }
}
