package com.callavel.NewKotlin.Di

/**
 * Marks a fragment as needing dependency injection.
 */
interface Injectable
