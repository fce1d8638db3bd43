package com.callavel.utils;

import android.content.Context;

/**
 * Made by the list adapters, which load their images with Glide and Picasso themselves; it has
 * nothing to do yet.
 */
public class ImageLoader {

    public ImageLoader(Context context) {
    }
}
