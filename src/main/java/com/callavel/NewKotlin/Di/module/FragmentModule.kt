/*
 * A Dagger module that declares no bindings or fragment injectors.
 */
package com.callavel.NewKotlin.Di.module

import dagger.Module

@Module
abstract class FragmentModule {
}
