package app.share;

/**
 * Plain holder whose fields ApiHelper reads as host names; any field never set stays null.
 */
public class ShareData {
    private String url;
    private String title;
    private String imageUrl;
    private String desc;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Each setter returns this, so calls can be chained when building one instance.
     */
    public ShareData setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareData setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareData setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Stores its argument in desc; ApiHelper uses desc as the host when environment is 2.
     */
    public ShareData setDesc(String imgType) {
        this.desc = imgType;
        return this;
    }
}
