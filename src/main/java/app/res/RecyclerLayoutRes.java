package app.res;

/**
 * Layouts of the shared views.
 */
public final class RecyclerLayoutRes {
    public static final int eng_error_data_view = R.layout.eng_error_data_view;
    public static final int eng_error_no_network_view = R.layout.eng_error_no_network_view;
}
