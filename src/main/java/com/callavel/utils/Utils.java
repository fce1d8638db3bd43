package com.callavel.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.core.app.JobIntentService;

import com.bumptech.glide.Glide;
import com.callavel.AsynTask.chartIntentservice;

import org.json.JSONObject;

public class Utils {

    /** Job id of chartIntentservice's work queue. */
    public static final int CHART_JOB_ID = 1001;

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Hands a split-fare or gift request ({ride_id, jsonmess, type, uniquevalue}) to
     * chartIntentservice, which opens its screen once per ride_id and uniquevalue.
     */
    public static void startintentservice(Context context, JSONObject request) {
        Intent intent = new Intent(context, chartIntentservice.class);
        intent.putExtra("ride_id", request.optString("ride_id"));
        intent.putExtra("jsonmess", request.optString("jsonmess"));
        intent.putExtra("type", request.optString("type"));
        intent.putExtra("uniquevalue", request.optString("uniquevalue"));
        JobIntentService.enqueueWork(context, chartIntentservice.class, CHART_JOB_ID, intent);
    }
}
