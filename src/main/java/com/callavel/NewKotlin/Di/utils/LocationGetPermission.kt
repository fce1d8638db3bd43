package com.callavel.NewKotlin.Di.utils

/**
 * Location permission helper of the splash screen, which so far only declares a field of it.
 */
class LocationGetPermission
