// Stand-in for the old support library's Fragment: ARouter's route processor looks this type up by
// name while it writes the route index. The app itself uses AndroidX and never touches this class.
package android.support.v4.app;

/**
 * Empty here; the support library's Fragment has the full fragment lifecycle.
 */
public class Fragment {
}
