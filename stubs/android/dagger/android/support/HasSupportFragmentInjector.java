// Stand-in for dagger-android-support (no served version is built on androidx Fragments):
// the interface the app checks for.
package dagger.android.support;

import androidx.fragment.app.Fragment;
import dagger.android.AndroidInjector;

public interface HasSupportFragmentInjector {
    AndroidInjector<Fragment> supportFragmentInjector();
}
