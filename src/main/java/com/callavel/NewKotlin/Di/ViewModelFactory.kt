/*
 * Creates ViewModels from a Dagger-built map of Class to Provider. It tries an exact key first,
 * then the first key that is a subclass of the requested class. An unknown class throws
 * IllegalArgumentException.
 */
package com.callavel.NewKotlin.Di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

/**
 * Factory for ViewModels
 */
@Singleton
class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>,
            @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // If several subclasses match a requested base class, the map's iteration order decides
        // which one is chosen.
        val creator: Provider<out ViewModel?> = creators.get(modelClass) ?: creators.entries
            .firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
        ?: throw IllegalArgumentException("unknown model class $modelClass")

        try {
            return creator.get() as T
        } catch (e: java.lang.Exception) {
            throw RuntimeException(e)
        }
    }
}
