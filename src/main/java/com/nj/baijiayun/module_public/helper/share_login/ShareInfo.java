/*
 * Mutable holder for share content with no validation: each field starts as null and stays null
 * until its setter runs.
 */
package com.nj.baijiayun.module_public.helper.share_login;

/**
 * What a share shows: link, title, summary and image.
 */
public class ShareInfo {
    private String url;
    private String title;
    /**
     * Stored as abstractText because abstract is a Java keyword; getAbstract and setAbstract read
     * and write it.
     */
    private String abstractText;
    private String image;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbstract() {
        return abstractText;
    }

    public void setAbstract(String abstractText) {
        this.abstractText = abstractText;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
