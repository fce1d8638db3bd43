// Stand-in for dagger-android-support (no served version is built on androidx Fragments):
// injects a fragment from the nearest parent fragment, activity or application that has an injector.
package dagger.android.support;

import android.app.Activity;
import androidx.fragment.app.Fragment;

public final class AndroidSupportInjection {
    private AndroidSupportInjection() {
    }

    public static void inject(Fragment fragment) {
        for (Fragment parent = fragment.getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (parent instanceof HasSupportFragmentInjector) {
                ((HasSupportFragmentInjector) parent).supportFragmentInjector().inject(fragment);
                return;
            }
        }
        Activity activity = fragment.getActivity();
        if (activity instanceof HasSupportFragmentInjector) {
            ((HasSupportFragmentInjector) activity).supportFragmentInjector().inject(fragment);
        } else if (activity != null && activity.getApplication() instanceof HasSupportFragmentInjector) {
            ((HasSupportFragmentInjector) activity.getApplication()).supportFragmentInjector().inject(fragment);
        } else {
            throw new IllegalArgumentException("No injector was found for " + fragment.getClass().getCanonicalName());
        }
    }
}
