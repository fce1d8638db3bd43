/*
 * Binds the rows of a multi-stop route list (Start, optional Stops, End) from a list of
 * MultiStopPojo, and turns taps on a row into CallBackMultiStop calls. The row count comes from
 * the static countView, set through viewCount, not from data.size(), so rows past the end of data
 * show the Add_a_stop placeholder. getView picks the label, colour, dots and add/delete icon from
 * countView (2, 3 or 4) and the position, and records the shown address in LocationName. It then
 * attaches favourite, address and add/delete listeners that act only while ServiceNotAvailable is
 * true.
 */
package com.callavel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callavel.CallBack.CallBackMultiStop;
import com.callavel.R;
import com.callavel.pojo.MultiStopPojo;
import com.callavel.utils.SessionManager;

import java.util.ArrayList;

public class MultiStopAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<MultiStopPojo> data;
	public CallBackMultiStop callBack;
	private Context context;
	private int stops;
	/**
	 * Gate for every click listener in getView: while false, favourite, address and add/delete
	 * taps do nothing.
	 */
	private boolean ServiceNotAvailable;
	/**
	 * Starts false and is set true only by an add/delete tap when countView is neither 2 nor 3.
	 * Once true it stays true for this adapter, and with countView 3 row 2 is then drawn as End
	 * instead of Stops.
	 */
	private boolean is_stop_delete = false;
	/**
	 * Text each row last showed, indexed by position and written during binding; the address
	 * listener reads it at tap time. Four slots cover positions 0 to 3, the most rows any branch
	 * of getView draws.
	 */
	String[] LocationName = new String[4];
	/**
	 * Created when a row is inflated and read at the end of every getView call to decide whether
	 * the favourite area is shown.
	 */
	private SessionManager session;
	/**
	 * Static, so every MultiStopAdapter instance shares one row count; getCount returns it and
	 * getView branches on it.
	 */
	public static int countView = 0;

	/**
	 * data is kept by reference and read at bind time, so data.get(0) must exist whenever
	 * countView is 2, 3 or 4 and row 0 is drawn.
	 */
	public MultiStopAdapter(Context ctx, ArrayList<MultiStopPojo> data,CallBackMultiStop callBack, int stops,boolean ServiceNotAvailable) {
		this.context = ctx;
		mInflater = LayoutInflater.from(context);
		this.data = data;
		this.callBack = callBack;
		this.stops = stops;
		this.ServiceNotAvailable = ServiceNotAvailable;
	}

	/**
	 * Returns countView rather than data.size(); while countView is still 0 the list draws no
	 * rows.
	 */
	@Override
	public int getCount() {
		return countView;
	}


	/**
	 * Returns the position itself, boxed as an Integer, not the MultiStopPojo at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * All rows share the one multidrop_adapter_single layout, so any convertView can be reused for
	 * any position.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * what == 0 sets countView one below value, and any other what sets it one above: viewCount(0,
	 * 3) gives 2 (Start and End), viewCount(1, 3) gives 4. Nothing is redrawn here; the new count
	 * shows once the list asks getCount again.
	 */
	public void viewCount(int what, int value) {
		if (what == 0) {
			countView = value - 1;
		} else {
			countView = value + 1;
		}
	}

	/**
	 * Overwritten by each getView call, so after binding it points at the last row bound, not at
	 * any given row.
	 */
	ViewHolder holder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated and its view lookups are cached in a ViewHolder stored as the
		// tag. A recycled row reuses that holder, and its old text, icons and visibilities stay
		// until the branches below overwrite them.
		if (convertView == null) {
			session = new SessionManager(context);
			convertView = mInflater.inflate(R.layout.multidrop_adapter_single, parent, false);
			holder = new ViewHolder();

			holder.addressTv = (TextView) convertView.findViewById(R.id.multidrop_list_address_search_address);
			holder.start_stop_end = (TextView) convertView.findViewById(R.id.start_stop_end_text);
			holder.addDeleteIv = (ImageView) convertView.findViewById(R.id.add_delete_iv);
			holder.favouriteRl = (RelativeLayout) convertView.findViewById(R.id.multidrop_list_favorite_layout);
			holder.addDeleteRl = (RelativeLayout) convertView.findViewById(R.id.cross_layout);
			holder.dot_last = (ImageView) convertView.findViewById(R.id.dot_last);
			holder.dot_first = (ImageView) convertView.findViewById(R.id.dot_first);
			holder.center_view = convertView.findViewById(R.id.dot_center);
			holder.dot_center = (ImageView) convertView.findViewById(R.id.dot_center);
			holder.addressRl = (RelativeLayout) convertView.findViewById(R.id.book_layout);
			holder.multidrop_list_address_layout_one = (RelativeLayout)convertView.findViewById(R.id.multidrop_list_address_layout_one);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Two rows: Start at position 0 and End at position 1. A countView other than 2, 3 or 4
		// skips all content binding.
		if (countView == 2) {

			if (position == 0) {
				holder.start_stop_end.setText(context.getResources().getString(R.string.Start));
				holder.start_stop_end.setTextColor(Color.parseColor("#9E4CBD"));
				holder.addressTv.setText(data.get(position).getPlaceName());
				// Recorded so the address listener can tell a chosen place from a placeholder
				// without reading the view.
				LocationName[position] = data.get(position).getPlaceName();
				holder.dot_first.setVisibility(View.VISIBLE);
				holder.dot_center.setVisibility(View.VISIBLE);
				// The add/delete area on the Start row is INVISIBLE: it keeps its space but
				// is not drawn.
				holder.addDeleteRl.setVisibility(View.INVISIBLE);
				holder.dot_last.setVisibility(View.GONE);
				holder.dot_first.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_gradient));
				holder.dot_center.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_gradient));
			} else if (position == 1) {
				holder.start_stop_end.setTextColor(Color.parseColor("#E22055"));
				holder.start_stop_end.setText(context.getResources().getString(R.string.End));

				holder.dot_last.setVisibility(View.VISIBLE);
				holder.dot_last.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_gradient));
				// The test holds when data has an entry at position 1. An entry with an empty
				// place name, or no entry at all (data of size 1), shows Add_a_stop with the plus
				// icon; a named place shows its name with the cross icon.
				if (data.size() - 1 >= 1) {
					if (data.get(position).getPlaceName().equalsIgnoreCase("")) {
						holder.addressTv.setText(context.getResources().getString(R.string.Add_a_stop));
						LocationName[position] = context.getResources().getString(R.string.Add_a_stop);
						holder.addDeleteIv.setImageDrawable(context.getResources().getDrawable(R.drawable.plus_icon));
					} else {
						holder.addressTv.setText(data.get(position).getPlaceName());
						LocationName[position] = data.get(position).getPlaceName();
						holder.addDeleteIv.setImageDrawable(context.getResources().getDrawable(R.drawable.multiplycross));
					}
				} else {
					holder.addressTv.setText(context.getResources().getString(R.string.Add_a_stop));
					LocationName[position] = context.getResources().getString(R.string.Add_a_stop);
					holder.addDeleteIv.setImageDrawable(context.getResources().getDrawable(R.drawable.plus_icon));
				}
				// Visibility is set explicitly because a recycled row may come from position 0
				// with these dots shown.
				holder.dot_first.setVisibility(View.GONE);
				holder.dot_center.setVisibility(View.GONE);
				holder.addDeleteRl.setVisibility(View.VISIBLE);
			}
		} else if (countView == 3) {

			// With three rows, positions 0 and 1 are Start and Stops, and position 2 is Stops
			// until is_stop_delete is set, then End.
			if (position == 0) {
				holder.start_stop_end.setTextColor(Color.parseColor("#9E4CBD"));
				holder.start_stop_end.setText(context.getResources().getString(R.string.Start));
				holder.addressTv.setText(data.get(position).getPlaceName());
				LocationName[position] = data.get(position).getPlaceName();
				holder.addDeleteRl.setVisibility(View.INVISIBLE);
				holder.dot_first.setVisibility(View.VISIBLE);
				holder.dot_center.setVisibility(View.VISIBLE);
				holder.dot_last.setVisibility(View.GONE);
				holder.dot_first.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_gradient));
				holder.dot_center.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_gradient));
			} else if (position == 1) {

				holder.start_stop_end.setTextColor(Color.parseColor("#E22055"));
				holder.start_stop_end.setText(context.getResources().getString(R.string.Stops));
				holder.dot_last.setVisibility(View.VISIBLE);
				holder.dot_last.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_gradient));
				holder.addDeleteRl.setVisibility(View.VISIBLE);
				if (data.size() - 1 >= 1) {
					if (data.get(position).getPlaceName().equalsIgnoreCase("")) {
						holder.addressTv.setText(context.getResources().getString(R.string.Add_a_stop));
						LocationName[position] = context.getResources().getString(R.string.Add_a_stop);
						holder.addDeleteIv.setImageDrawable(context.getResources().getDrawable(R.drawable.plus_icon));
					} else {
						holder.addressTv.setText(data.get(position).getPlaceName());
						LocationName[position] = data.get(position).getPlaceName();
						holder.addDeleteIv.setImageDrawable(context.getResources().getDrawable(R.drawable.multiplycross));
					}
				} else {
					// Without an entry at position 1, the placeholder here gets the cross icon,
					// whereas the two-row layout gives it the plus icon.
					holder.addressTv.setText(context.getResources().getString(R.string.Add_a_stop));
					LocationName[position] = context.getResources().getString(R.string.Add_a_stop);
					holder.addDeleteIv.setImageDrawable(context.getResources().getDrawable(R.drawable.multiplycross));

				}
				holder.dot_first.setVisibility(View.VISIBLE);
				holder.dot_center.setVisibility(View.VISIBLE);
				holder.dot_first.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_gradient));
				holder.dot_center.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_gradient));
			} else if (position == 2) {

				// Row 2 as a stop reads a place name only when data has at least three entries
				// (size - 1 >= 2); otherwise the placeholder shows with no icon.
				if (!is_stop_delete) {
					holder.start_stop_end.setTextColor(Color.parseColor("#E22055"));
					holder.start_stop_end.setText(context.getResources().getString(R.string.Stops));
					holder.dot_last.setVisibility(View.VISIBLE);
					holder.dot_last.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_gradient));
					holder.addDeleteRl.setVisibility(View.VISIBLE);
					if (data.size() - 1 >= 2) {
						if (data.get(position).getPlaceName().equalsIgnoreCase("")) {
							holder.addressTv.setText(context.getResources().getString(R.string.Add_a_stop));
							LocationName[position] = context.getResources().getString(R.string.Add_a_stop);
							holder.addDeleteIv.setImageDrawable(context.getResources().getDrawable(R.drawable.multiplycross));
						} else {
							holder.addressTv.setText(data.get(position).getPlaceName());
							LocationName[position] = data.get(position).getPlaceName();
							holder.addDeleteIv.setImageDrawable(context.getResources().getDrawable(R.drawable.multiplycross));
						}
					} else {
						holder.addressTv.setText(context.getResources().getString(R.string.Add_a_stop));
						LocationName[position] = context.getResources().getString(R.string.Add_a_stop);
						holder.addDeleteIv.setImageDrawable(null);
						
					}
				} else {

					// After a delete tap, row 2 becomes End. With data of size 2 it shows the
					// placeholder and hides the first and centre dots; with size 3 it shows index
					// 2's name or the placeholder; with any other size the text from the row's
					// previous binding stays.
					holder.start_stop_end.setTextColor(Color.parseColor("#E22055"));
					holder.start_stop_end.setText(context.getResources().getString(R.string.End));
					holder.dot_last.setVisibility(View.VISIBLE);
					holder.dot_last.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_gradient));

					if (data.size() == 2) {
						holder.dot_first.setVisibility(View.GONE);
						holder.dot_center.setVisibility(View.GONE);
						holder.addressTv.setText(context.getResources().getString(R.string.Add_a_stop));
						LocationName[2] = context.getResources().getString(R.string.Add_a_stop);
					} else if (data.size() == 3) {

						if (data.get(2).getPlaceName().equalsIgnoreCase("")) {
							holder.addressTv.setText(context.getResources().getString(R.string.Add_a_stop));
							LocationName[2] = context.getResources().getString(R.string.Add_a_stop);
						} else {
							holder.addressTv.setText(data.get(2).getPlaceName());
							LocationName[2] = data.get(2).getPlaceName();
						}
					}

					// Row 2 drawn as End always has its add/delete icon cleared.
					holder.addDeleteIv.setImageDrawable(null);
				}
			}
		} else if (countView == 4) {
			
			// Four rows: Start at 0, Stops at 1 and 2, End at 3.
			if (position == 0) {
				holder.start_stop_end.setTextColor(Color.parseColor("#9E4CBD"));
				holder.start_stop_end.setText(context.getResources().getString(R.string.Start));
				holder.addressTv.setText(data.get(position).getPlaceName());
				LocationName[position] = data.get(position).getPlaceName();
				holder.addDeleteRl.setVisibility(View.INVISIBLE);
				holder.dot_first.setVisibility(View.VISIBLE);
				holder.dot_center.setVisibility(View.VISIBLE);
				holder.dot_last.setVisibility(View.GONE);
				holder.dot_first.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_gradient));
				holder.dot_center.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_gradient));
			} else if (position == 1) {

				holder.start_stop_end.setTextColor(Color.parseColor("#E22055"));
				holder.start_stop_end.setText(context.getResources().getString(R.string.Stops));
				holder.dot_last.setVisibility(View.VISIBLE);
				holder.dot_last.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_gradient));
				holder.addDeleteRl.setVisibility(View.VISIBLE);
				if (data.size() - 1 >= 1) {
					if (data.get(position).getPlaceName().equalsIgnoreCase("")) {
						holder.addressTv.setText(context.getResources().getString(R.string.Add_a_stop));
						LocationName[position] = context.getResources().getString(R.string.Add_a_stop);
						holder.addDeleteIv.setImageDrawable(context.getResources().getDrawable(R.drawable.plus_icon));
					} else {
						holder.addressTv.setText(data.get(position).getPlaceName());
						LocationName[position] = data.get(position).getPlaceName();
						holder.addDeleteIv.setImageDrawable(context.getResources().getDrawable(R.drawable.multiplycross));
					}
				} else {
					holder.addressTv.setText(context.getResources().getString(R.string.Add_a_stop));
					LocationName[position] = context.getResources().getString(R.string.Add_a_stop);
					holder.addDeleteIv.setImageDrawable(context.getResources().getDrawable(R.drawable.plus_icon));
				}
				holder.dot_first.setVisibility(View.VISIBLE);
				holder.dot_center.setVisibility(View.VISIBLE);
				holder.dot_first.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_gradient));
				holder.dot_center.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_gradient));
			} else if (position == 2) {

				holder.start_stop_end.setTextColor(Color.parseColor("#E22055"));
				holder.start_stop_end.setText(context.getResources().getString(R.string.Stops));
				holder.dot_last.setVisibility(View.VISIBLE);
				holder.dot_last.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_gradient));
				holder.addDeleteRl.setVisibility(View.VISIBLE);
				// Row 2 reads data only when index 2 exists; a filled entry, an empty one and a
				// missing one all get the cross icon.
				if (data.size() - 1 >= 2) {
					if (data.get(position).getPlaceName().equalsIgnoreCase("")) {
						holder.addressTv.setText(context.getResources().getString(R.string.Add_a_stop));
						LocationName[position] = context.getResources().getString(R.string.Add_a_stop);
						holder.addDeleteIv.setImageDrawable(context.getResources().getDrawable(R.drawable.multiplycross));
					} else {
						holder.addressTv.setText(data.get(position).getPlaceName());
						LocationName[position] = data.get(position).getPlaceName();
						holder.addDeleteIv.setImageDrawable(context.getResources().getDrawable(R.drawable.multiplycross));
					}
				} else {
					holder.addressTv.setText(context.getResources().getString(R.string.Add_a_stop));
					LocationName[position] = context.getResources().getString(R.string.Add_a_stop);
					holder.addDeleteIv.setImageDrawable(context.getResources().getDrawable(R.drawable.multiplycross));
					
				}
			} else if (position == 3) {

				holder.start_stop_end.setTextColor(Color.parseColor("#E22055"));
				holder.start_stop_end.setText(context.getResources().getString(R.string.End));
				holder.dot_last.setVisibility(View.VISIBLE);
				holder.dot_last.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_gradient));
				// The End row shows the plus icon only for an existing entry at index 3 with an
				// empty name; a named place or a missing entry clears the icon.
				if (data.size() - 1 >= 3) {
					if (data.get(position).getPlaceName().equalsIgnoreCase("")) {
						holder.addressTv.setText(context.getResources().getString(R.string.Add_a_stop));
						LocationName[position] = context.getResources().getString(R.string.Add_a_stop);
						holder.addDeleteIv.setImageDrawable(context.getResources().getDrawable(R.drawable.plus_icon));
					} else {
						holder.addressTv.setText(data.get(position).getPlaceName());
						LocationName[position] = data.get(position).getPlaceName();
						holder.addDeleteIv.setImageDrawable(null);
					}
				} else {
					holder.addressTv.setText(context.getResources().getString(R.string.Add_a_stop));
					LocationName[position] = context.getResources().getString(R.string.Add_a_stop);
					holder.addDeleteIv.setImageDrawable(null);
				}
				holder.dot_first.setVisibility(View.GONE);
				holder.dot_center.setVisibility(View.GONE);
				holder.addDeleteRl.setVisibility(View.VISIBLE);
			}
		}

		// The favourite area shows only for a logged-in session; INVISIBLE keeps its space, so the
		// row's layout stays the same either way.
		if (session.isLoggedIn()) {
			holder.favouriteRl.setVisibility(View.VISIBLE);
		} else {
			holder.favouriteRl.setVisibility(View.INVISIBLE);
		}

		// listeners must read this row's views, not whichever row was bound last
		final ViewHolder rowHolder = holder;

		// Favourite tap: the boolean tells the callback whether the row holds a chosen place,
		// judged from the text on screen at tap time.
		holder.favouriteRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (ServiceNotAvailable) {
					// The flag is false when the row shows one of the two placeholder texts and
					// true otherwise. The check compares, ignoring case, against "Where Should we
					// go?" and the Add_a_stop text the rows show, in the device's language.
					if(rowHolder.addressTv.getText().toString().equalsIgnoreCase("Where Should we go?") ||rowHolder.addressTv.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.Add_a_stop))){
					callBack.favoriteAddStopLocation(position, false);
					}
					else{
						callBack.favoriteAddStopLocation(position, true);
					}
				}
			}
		});

		// Address tap: the same true/false rule as the favourite tap, but judged from
		// LocationName, the text recorded when the row was last bound. Each bind replaces the
		// listener, so position is always the row's current one.
		holder.addressRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ServiceNotAvailable) {
					System.out.println("------------------------------------tezt"+rowHolder.addressTv.getText().toString());
					if(LocationName[position].equalsIgnoreCase("Where Should we go?") || LocationName[position].equalsIgnoreCase(context.getResources().getString(R.string.Add_a_stop))){
						callBack.closePopupAndAddStopLocation(position, false);
					}
					else{
						callBack.closePopupAndAddStopLocation(position, true);
					}
				}
			}
		});
		// Add/delete tap: the second callback argument is true only when there are two rows, and
		// the third is false in every branch.
		holder.addDeleteRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				if (ServiceNotAvailable) {
					
					if (countView == 2) {
						
						callBack.deleteAddStopOver(position, true, false);
					} else if (countView == 3) {
						
						callBack.deleteAddStopOver(position, false, false);
					} else {
						
						// With any count other than 2 or 3, the call passes (position, false,
						// false). is_stop_delete is then set, so a later bind with countView 3
						// draws row 2 as End.
						if (rowHolder.addressTv.getText().toString().equalsIgnoreCase("Add a stop")) {
							callBack.deleteAddStopOver(position, false, false);
						} else {
							callBack.deleteAddStopOver(position, false, false);
						}
						is_stop_delete = true;
					}
				}
			}
		});
		return convertView;
		
		
	}
	/**
	 * Caches the row's view lookups so recycled rows skip findViewById. As an inner class, each
	 * holder keeps a reference to its adapter.
	 */
	public class ViewHolder {
		private TextView addressTv;
		private TextView start_stop_end;
		private ImageView addDeleteIv;
		private ImageView dot_last;
		private ImageView dot_first;
		private ImageView dot_center;
		private RelativeLayout favouriteRl;
		private RelativeLayout addressRl;
		private RelativeLayout addDeleteRl;
		private RelativeLayout multidrop_list_address_layout_one;
		private View center_view;
	}

	
}
