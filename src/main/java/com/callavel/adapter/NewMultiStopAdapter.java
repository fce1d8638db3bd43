/*
 * Holds a list of MultiStopPojo entries with a CallBackMultiStop, a stop count and a
 * service-availability flag, and reports the list size as its row count. The item and item-id
 * methods return null and 0 for every position instead of looking anything up.
 */
package com.callavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.callavel.CallBack.CallBackMultiStop;
import com.callavel.pojo.MultiStopPojo;
import com.callavel.utils.SessionManager;

import java.util.ArrayList;

public class NewMultiStopAdapter extends BaseAdapter {
	MultiStopAdapter.ViewHolder holder;
	private LayoutInflater mInflater;
	public static int countView = 0;
	private Context context;
	private ArrayList<MultiStopPojo> data;
	private SessionManager session;
	public CallBackMultiStop callBack;
	private int stops;
	private boolean ServiceNotAvailable;
  	String[] LocationName;


	/**
	 * Stores the list reference it is given rather than a copy, so getCount follows any later
	 * changes to that list.
	 */
	public NewMultiStopAdapter(Context context, ArrayList<MultiStopPojo> data, CallBackMultiStop callBack,int stops,boolean ServiceNotAvailable) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.data=data;
		this.callBack=callBack;
		this.stops=stops;
		this.ServiceNotAvailable=ServiceNotAvailable;
		// Gives LocationName four slots, all null until set.
		LocationName = new String[4];
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
