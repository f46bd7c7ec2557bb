package app.res;

/**
 * View ids of the shared views.
 */
public final class RecyclerResIds {
    public static final int eng_no_data_text = R.id.eng_no_data_text;
    public static final int eng_no_net_refresh = R.id.eng_no_net_refresh;
    public static final int navBar = R.id.navBar;
    public static final int rootView = R.id.rootView;
}
