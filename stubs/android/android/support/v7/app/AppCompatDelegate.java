/* Stand-in for the support library's AppCompatDelegate: the framework loads vector drawables itself. */
package android.support.v7.app;

public class AppCompatDelegate {

    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
    }
}
