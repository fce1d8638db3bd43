package com.callavel.mylibrary.InterFace;

/**
 * Result of a lookup that answers with a text, e.g. an address.
 */
public interface CallBack {
    void onComplete(String message);

    void onError(String message);
}
