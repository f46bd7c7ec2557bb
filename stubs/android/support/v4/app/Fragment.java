// Stand-in for the old support library's Fragment, which ARouter's annotation processor looks up by
// name while it builds the route tables; the app itself uses androidx.
package android.support.v4.app;

/**
 * An empty class, with none of the support library Fragment's members.
 */
public class Fragment {
}
