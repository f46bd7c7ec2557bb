/*
 * A plain Serializable bean that the caller fills and puts into the intent whole. Every field must
 * itself be serializable for that to work, which is why the share card is typed Serializable and
 * the corner button class implements it. Unset fields stay null, false or 0, except showTitle,
 * which starts as true.
 */
package cn.cydevex.webview;

import java.io.Serializable;

/**
 * What a web screen opens, carried in its intent.
 */
public class WebViewParam implements Serializable {
    private String url;
    private String title;
    /**
     * The page's own title replaces the given one in the title bar.
     */
    private boolean showTitle = true;
    private WebViewConfig.RightTopCornerParam rightTopCornerParam;
    /**
     * Any Serializable object is accepted here. If the card holds a field that is not
     * serializable, serializing the whole param fails with NotSerializableException.
     */
    private Serializable shareCard;
    private int openFlag;
    private boolean justCloseOnBack;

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

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public WebViewConfig.RightTopCornerParam getRightTopCornerParam() {
        return rightTopCornerParam;
    }

    public void setRightTopCornerParam(WebViewConfig.RightTopCornerParam param) {
        this.rightTopCornerParam = param;
    }

    public Serializable getShareCard() {
        return shareCard;
    }

    public void setShareCard(Serializable shareCard) {
        this.shareCard = shareCard;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public boolean isJustCloseOnBack() {
        return justCloseOnBack;
    }

    public void setJustCloseOnBack(boolean justCloseOnBack) {
        this.justCloseOnBack = justCloseOnBack;
    }
}
