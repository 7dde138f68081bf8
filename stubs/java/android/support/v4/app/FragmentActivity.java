// Stand-in for the Android support library's FragmentActivity: Glide 3 names it in its Glide.with(...) overloads and
// checks instanceof against it; the app itself uses androidx activities only.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
