package com.presentedby.klekt.utils

/**
 * State of a Resource. NOINTERNET is posted instead of a request when the device is offline.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING,
    NOINTERNET
}
