// Stand-in for the GD SDK's Facebook share content; the SDK is served by no registry.
package com.gd.sdk.share;

public class GDShareFacebookContent {
    private String title;
    private String description;
    private String imageURL;
    private String linkUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @Override
    public String toString() {
        return "{title=" + title + ", description=" + description + ", imageURL=" + imageURL + ", linkUrl=" + linkUrl + "}";
    }
}
