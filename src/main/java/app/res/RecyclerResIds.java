package app.res;

/**
 * View ids of the shared views.
 */
public final class RecyclerResIds {
    public static final int adBottomAction = R.id.adBottomAction;
    public static final int adBottomVip = R.id.adBottomVip;
    public static final int adVipAction = R.id.adVipAction;
    public static final int adVipPrompt = R.id.adVipPrompt;
    public static final int empty_group = R.id.empty_group;
    public static final int eng_no_data_text = R.id.eng_no_data_text;
    public static final int eng_no_net_refresh = R.id.eng_no_net_refresh;
    public static final int error_group = R.id.error_group;
    public static final int imgThumbnail = R.id.imgThumbnail;
    public static final int img_head = R.id.img_head;
    public static final int ivHint = R.id.ivHint;
    public static final int listCatalog = R.id.listCatalog;
    public static final int recycler_contaier = R.id.recycler_contaier;
    public static final int recycler_view = R.id.recycler_view;
    public static final int refresh_view = R.id.refresh_view;
    public static final int sticky_header_group = R.id.sticky_header_group;
    public static final int textCatalogName = R.id.textCatalogName;
    public static final int textPictureCount = R.id.textPictureCount;
    public static final int tvBtn = R.id.tvBtn;
    public static final int tvButtonText = R.id.tvButtonText;
    public static final int tvHint = R.id.tvHint;
    public static final int vg_root = R.id.vg_root;
}
