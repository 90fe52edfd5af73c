/*
 * Injector type for MainActivity, with a matching abstract Builder; it declares no members of its
 * own.
 */
package com.calravo.chuchupai.main.injector;

import com.calravo.chuchupai.main.MainActivity;

import dagger.android.AndroidInjector;

public interface MainActivityInjector extends AndroidInjector<MainActivity> {
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {
    }
}
