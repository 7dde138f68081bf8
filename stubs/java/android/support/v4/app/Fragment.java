// Stand-in for the Android support library's Fragment: Glide 3 names it in its Glide.with(...) overloads and checks
// instanceof against it; the app itself uses androidx fragments only.
package android.support.v4.app;

public class Fragment {
}
