/*
 * Shows an alert screen for a push notification whose "Action" extra picks the title, any popup
 * and where the OK tap leads. initialize reads the extras and sets the title. For split-cost or
 * gift-ride requests it hides the card and opens a non-cancelable accept/reject dialog instead.
 * Those dialog buttons POST the session user id and ride id to a server endpoint. The reply then
 * opens a result alert, a payment or card screen, or, for an accepted gift ride, fires a retry
 * request and opens TimerPage, with the dialog, mRequest, is_giftride and timing fields shared
 * between these steps.
 */
package com.callavel.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.callavel.NewKotlin.Di.view.activity.KotlinQwikyDashboardActivity;
import com.callavel.NewKotlin.Di.view.activity.KotlinTripPageActivity;
import com.callavel.R;
import com.callavel.mylibrary.dialog.PkDialog;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.pojo.splitfare_request;
import com.callavel.subclass.ActivitySubClass;
import com.callavel.utils.SessionManager;
import com.callavel.utils.Utils;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationAlert extends ActivitySubClass{


	 TextView message;
	 RelativeLayout         Rl_ok;
     TextView               Tv_ok,Tv_title;
     /**
      * Str_action is read from the "Action" extra and compared with equalsIgnoreCase throughout,
      * so it must be non-null before onCreate wires the OK button.
      */
     private String 		Str_message,Str_action;
	 /**
	  * Set only when the intent carries "RideID"; otherwise it stays null and is still passed as
	  * an extra to the next screen.
	  */
	 private String   	    SrideId_intent;
	 /**
	  * True only for gift_ride_request; AlertSplitfare reads it to choose the trip page over the
	  * dashboard.
	  */
	 boolean is_giftride = false;
 	SessionManager sessionManager;
 	/**
 	 * Holds the latest request; RetryRideRequest overwrites it, so cancelRequest in mRunnable1
 	 * acts on whichever request was made last.
 	 */
 	private ServiceRequest mRequest;

 	CardView cardView;
	/**
	 * time_out holds the server's retry_time in seconds as text and defaults to "0"; move defaults
	 * to empty so the "Track" comparison works when no move extra is sent.
	 */
	private String time_out = "0",move ="";

	/**
	 * count climbs by one per tick of mRunnable1 until it reaches seconds, which an accepted gift
	 * ride sets from response_time.
	 */
	int count =0;
	int seconds =0;
	private Handler mapHandler = new Handler();
	private Handler mHandler = new Handler();
	private String  riderId = "";
	/**
	 * Holds the popup opened by either show method; the split-fare reply handler dismisses it
	 * through this field.
	 */
	private Dialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sessionManager = new SessionManager(PushNotificationAlert.this);
		
		// The layout must be set before initialize, because initialize looks up views with
		// findViewById.
		setContentView(R.layout.pushnotification_alert);
		initialize();
		
		// Every branch ends in finish, so the screen closes on OK whatever the action; the
		// branches differ in the broadcast sent and the screen started.
		Rl_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Str_action.equalsIgnoreCase("ride_completed")) {

					// Broadcast so listening screens refresh their bottom view
					Intent i = new Intent();
					i.setAction("com.pushnotification.updateBottom_view");
					sendBroadcast(i);
					finish();

				}else if (Str_action.equalsIgnoreCase("ride_cancelled")) {
					// Broadcast so listening screens refresh their bottom view
					Intent i = new Intent();
					i.setAction("com.pushnotification.updateBottom_view");
					sendBroadcast(i);
					finish();
				}else if (Str_action.equalsIgnoreCase("stop_arrived")) {
					finish();
					overridePendingTransition(R.anim.enter,R.anim.exit);
				}else if (Str_action.equalsIgnoreCase("drop_location_changed")) {
					// Broadcast so listening screens refresh their bottom view
					Intent i = new Intent();
					i.setAction("com.pushnotification.updateBottom_view");
					sendBroadcast(i);
					// Track sends the rider to the live trip page with the "rideID" key; any other
					// move value opens the ride detail page with the "RideID" key.
					if(move.equalsIgnoreCase("Track")) {
						Intent myIntent = new Intent(PushNotificationAlert.this, KotlinTripPageActivity.class);
						myIntent.putExtra("rideID", SrideId_intent);
						startActivity(myIntent);
						finish();
						overridePendingTransition(R.anim.enter, R.anim.exit);
					}else {

						Intent myIntent = new Intent(PushNotificationAlert.this,MyRidesDetail.class);
						myIntent.putExtra("RideID",SrideId_intent);
						startActivity(myIntent);
						finish();
						overridePendingTransition(R.anim.enter, R.anim.exit);
					}

				}else if (Str_action.equalsIgnoreCase("stop_completed")) {
					Intent myIntent = new Intent(PushNotificationAlert.this, KotlinTripPageActivity.class);
					myIntent.putExtra("rideID", SrideId_intent);
					startActivity(myIntent);
					finish();
					overridePendingTransition(R.anim.enter, R.anim.exit);
				}else if (Str_action.equalsIgnoreCase("payment_paid")) {
					Intent i = new Intent(PushNotificationAlert.this, MyRideRating.class);
					i.putExtra("RideID", SrideId_intent);
					startActivity(i);
					finish();
					overridePendingTransition(R.anim.enter, R.anim.exit);
				}else if (Str_action.equalsIgnoreCase("ride_later_confirmed")) {
					Intent i = new Intent(PushNotificationAlert.this, MyRidesDetail.class);
					i.putExtra("RideID", SrideId_intent);
					startActivity(i);
					overridePendingTransition(R.anim.enter, R.anim.exit);
					finish();
				} else {

					// Unlisted actions, such as cab_arrived or the split and gift requests, fall
					// here; the flags clear the current task so the dashboard becomes its root.
					Intent proceed = new Intent(PushNotificationAlert.this, KotlinQwikyDashboardActivity.class);
					proceed.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(proceed);
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

				}
				
			}
		});

		// payment_paid taps OK by itself after 3000 ms, which takes the rating-screen branch
		// above, so the same routing runs whether the user taps or the timer fires.
		if (Str_action.equalsIgnoreCase("payment_paid")) {

			new Handler().postDelayed(new Runnable() {
				public void run() {
					// Continue automatically after 3 seconds
					Rl_ok.performClick();
				}
			}, 3000);

		}
		
	}
	
	private void initialize() {
		
		Tv_ok           = (TextView)findViewById(R.id.pushnotification_alert_ok_textview);
		Tv_title        = (TextView)findViewById(R.id.pushnotification_alert_messge_label);
		message         = (TextView)findViewById(R.id.pushnotification_alert_messge_textview);
		Rl_ok           = (RelativeLayout)findViewById(R.id.pushnotification_alert_ok_layout);
		cardView = findViewById(R.id.book_cardview_current_location_layout);
		
		// The extras are read before the title switch, since each branch below depends on
		// Str_action.
		Intent intent   = getIntent();
		Str_message     = intent.getStringExtra("message");
		Str_action      = intent.getStringExtra("Action");


		if(intent.hasExtra("move")) {
			move = intent.getStringExtra("move");
		}

		// getExtras must return a bundle here, so the activity expects to be started with at least
		// one extra.
		if (getIntent().getExtras().containsKey("RideID"))
		{
			SrideId_intent = intent.getStringExtra("RideID");
		}
		
		message.setText(Str_message);
		// Cancelled and completed rides clear the ride id saved in the session; the other actions
		// only change the title.
		if (Str_action.equalsIgnoreCase("ride_cancelled")) {
			Tv_title.setText(getResources().getString(R.string.Sorry));
			sessionManager.setrideId("");
		}else if (Str_action.equalsIgnoreCase("cab_arrived")) {
			Tv_title.setText(getResources().getString(R.string.alert));
		}else if (Str_action.equalsIgnoreCase("ride_completed")) {
			Tv_title.setText(getResources().getString(R.string.pushnotification_alert_label_ride_completed_thanks));
			sessionManager.setrideId("");
		}else if (Str_action.equalsIgnoreCase("payment_paid")) {
			Tv_title.setText(getResources().getString(R.string.success));
		}else if (Str_action.equalsIgnoreCase("stop_arrived")) {
			Tv_title.setText(getResources().getString(R.string.success));
		}else if (Str_action.equalsIgnoreCase("drop_location_changed")) {
			Tv_title.setText(getResources().getString(R.string.alert));
		}else if (Str_action.equalsIgnoreCase("stop_completed")) {
			Tv_title.setText(getResources().getString(R.string.alert));
		}else if (Str_action.equalsIgnoreCase("split_cost_request")) {

			// Hiding the card leaves the accept/reject dialog as the prompt; the ride id here
			// comes from the "ride_id" extra, separate from "RideID" above.
			cardView.setVisibility(View.GONE);
			String ride_id = intent.getStringExtra("ride_id");
			String sender_id = intent.getStringExtra("user_id");
			String sender_name = intent.getStringExtra("sender_name");
			String split_message = intent.getStringExtra("split_message");
			String sender_img = intent.getStringExtra("sender_img");
			String split_fee_msg = intent.getStringExtra("split_fee_msg");

			splitfare_request sp = new splitfare_request();
			sp.setRide_id(ride_id);
			sp.setSender_id(sender_id);
			sp.setSender_name(sender_name);
			sp.setSplit_message(split_message);
			sp.setSender_img(sender_img);
			sp.setSplit_fee_msg(split_fee_msg);

			showsplitfare_popup(sp);
		}else if (Str_action.equalsIgnoreCase("gift_ride_request")){

			cardView.setVisibility(View.GONE);
			// The gift message is stored in the split-message field and no fee message is set, so
			// one request type serves both popups.
			is_giftride = true;
			String ride_id = intent.getStringExtra("ride_id");
			String sender_id = intent.getStringExtra("user_id");
			String sender_name = intent.getStringExtra("sender_name");
			String gift_message = intent.getStringExtra("gift_message");
			String sender_img = intent.getStringExtra("sender_img");

			splitfare_request sp = new splitfare_request();
			sp.setRide_id(ride_id);
			sp.setSender_id(sender_id);
			sp.setSender_name(sender_name);
			sp.setSplit_message(gift_message);
			sp.setSender_img(sender_img);

			showgiftride_popup(sp);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back press event is consumed, so back does not close this screen;
		// repeated events and other keys return false without calling the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			return true;
		}
		return false;
	}


	/**
	 * Builds a popup that must be answered with a button, since cancel and outside taps are off;
	 * it is stored in the dialog field, which the reply handler later dismisses.
	 */
	public void showsplitfare_popup(splitfare_request splitfare) {

		 dialog = new Dialog(PushNotificationAlert.this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.splitfare_accept_decline);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		// set the animations to use on showing and hiding the dialog
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_photo_Picker;
		dialog.show();

		TextView tv_message = dialog.findViewById(R.id.tv_message);
		TextView tv_hi = dialog.findViewById(R.id.tv_hi);

		SpinKitView spin_kit = dialog.findViewById(R.id.spin_kit);
		tv_hi.setText("Hi " + sessionManager.getUserDetails().get("username"));
		tv_message.setText(splitfare.getSplit_message() + "\n " + splitfare.getSplit_fee_msg());
		Button bt_accept = dialog.findViewById(R.id.bt_accept);
		Button bt_cancel = dialog.findViewById(R.id.bt_cancel);
		ImageView iv_splitfare = dialog.findViewById(R.id.iv_splitfare);

		// Image loading sits in a try with an empty catch, so a failed load leaves the image view
		// unchanged and the popup still works.
		try {
			Glide.with(PushNotificationAlert.this)
					.load(splitfare.getSender_img
							()).into(iv_splitfare);
		} catch (Exception e) {
		}


		// Both buttons share one handler and differ only in the endpoint, reject or accept.
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				postRequest_Splitfare_accept_decline("https://rides.example/v1/api/splitcost/reject",
						splitfare, spin_kit);
			}
		});

		bt_accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				postRequest_Splitfare_accept_decline("https://rides.example/v1/api/splitcost/accept",
						splitfare,spin_kit);
			}
		});



	}

	public void showgiftride_popup(splitfare_request splitfare) {

		// The dialog is 85% of the screen width; on a 1080-pixel screen that is (int)(1080 * 0.85)
		// = 918 pixels.
		int width = (int)(getResources().getDisplayMetrics().widthPixels*0.85);

		dialog = new Dialog(PushNotificationAlert.this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.splitfare_accept_decline);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		// set the animations to use on showing and hiding the dialog
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_photo_Picker;
		// The width is applied to the dialog window after its content is set, and the height wraps
		// the content.
		dialog.getWindow().setLayout(width,WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();

		TextView tv_message = dialog.findViewById(R.id.tv_message);
		TextView tv_hi = dialog.findViewById(R.id.tv_hi);

		SpinKitView spin_kit = dialog.findViewById(R.id.spin_kit);
		tv_hi.setText("Hi " + sessionManager.getUserDetails().get("username"));
		tv_message.setText(splitfare.getSplit_message() );
		Button bt_accept = dialog.findViewById(R.id.bt_accept);
		Button bt_cancel = dialog.findViewById(R.id.bt_cancel);
		ImageView iv_splitfare = dialog.findViewById(R.id.iv_splitfare);

		try {
			Utils.loadImage(PushNotificationAlert.this,splitfare.getSender_img(), iv_splitfare);
		} catch (Exception e) {
		}


		// Each button passes its own answer string, which the reply handler uses to choose between
		// a toast and the timer flow.
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				postRequest_gift_accept_decline
						("https://rides.example/v1/api/giftride/reject",splitfare,spin_kit,dialog,"reject");
			}
		});

		bt_accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				postRequest_gift_accept_decline
						("https://rides.example/v1/api/giftride/accept",splitfare,spin_kit,dialog,"accept");
			}
		});



	}

	/**
	 * Shows the spinner and posts user_id and ride_id. A status "1" reply shows the success alert
	 * with the server message, and any other status shows the error alert with the response string
	 * and the status.
	 */
	private void postRequest_Splitfare_accept_decline(
			String Url, splitfare_request splitfarereq, SpinKitView spin_kit) {
		System.out.println("-------------Splash App Information Url----------------" + Url);

		spin_kit.setVisibility(View.VISIBLE);
		String user_id = sessionManager.getUserDetails().get("userid");

		HashMap<String, String> jsonParams = new HashMap<String, String>();
		jsonParams.put("user_id",user_id);
		jsonParams.put("ride_id",splitfarereq.getRide_id());

		mRequest = new ServiceRequest(this);
		mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams,
				new ServiceRequest.ServiceListener() {
					@Override
					public void onCompleteListener(String response) {

						try {
							JSONObject object = new JSONObject(response);

							// getString throws JSONException when status is missing, which skips
							// to the catch and then the cleanup below.
							String status = object.getString("status");

							if (status.equalsIgnoreCase("1")) {

								JSONObject response_object = object.getJSONObject("response");
								spin_kit.setVisibility(View.GONE);
								if (dialog != null) {
									dialog.dismiss();
								}

								// The ride id is passed on so AlertSplitfare can open the trip
								// page when is_giftride is set.
								AlertSplitfare("SUCCESS", response_object.getString("message"), splitfarereq.getRide_id());

							}else{

								spin_kit.setVisibility(View.GONE);
								if (dialog != null) {
									dialog.dismiss();
								}
								AlertSplitfareError("SORRY", object.getString("response"), status,splitfarereq );

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This cleanup runs after both branches and after a JSONException, so the
						// spinner is hidden and the dialog dismissed in each of those cases.
						spin_kit.setVisibility(View.GONE);
						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public void onErrorListener() {

						try {

							spin_kit.setVisibility(View.GONE);
							if (dialog != null) {
								dialog.dismiss();
							}
							// A network error closes the screen without any alert.
							finish();
						}catch (ClassCastException e){
							e.printStackTrace();
						}catch (Exception e1){
							e1.printStackTrace();
						}

					}
				});


	}

	/**
	 * On OK, status "3" opens PaymentListPage_Swipe and "2" opens CardPage, each carrying the
	 * request as the "splitfare" extra, and any other status just closes the screen; for example,
	 * a reply with status "2" leads to CardPage.
	 */
	private void AlertSplitfareError(String title, String message, String status, splitfare_request splitfarereq) {
		try {

			PkDialog mDialog = new PkDialog(PushNotificationAlert.this);
			mDialog.setDialogTitle(title);
			mDialog.setDialogMessage(message);
			mDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (status.equalsIgnoreCase("3")) {
						mDialog.dismiss();

						Intent intent = new Intent(PushNotificationAlert.this, PaymentListPage_Swipe.class);
						intent.putExtra("splitfare", splitfarereq);
						startActivity(intent);
						finish();

					} else if (status.equalsIgnoreCase("2")) {
						mDialog.dismiss();

						Intent intent = new Intent(PushNotificationAlert.this, CardPage.class);
						intent.putExtra("splitfare", splitfarereq);
						startActivity(intent);
						finish();
					}else {
						finish();
					}


				}
			});
			mDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This dialog parameter shadows the field. The answer parameter is "accept" or "reject" from
	 * the tapped button, separate from the server's status.
	 */
	private void postRequest_gift_accept_decline(
			String Url, splitfare_request splitfarereq, SpinKitView spin_kit, Dialog dialog, String answer) {
		System.out.println("-------------Splash App Information Url----------------" + Url);

		spin_kit.setVisibility(View.VISIBLE);
		String user_id = sessionManager.getUserDetails().get("userid");

		HashMap<String, String> jsonParams = new HashMap<String, String>();
		jsonParams.put("user_id",user_id);
		jsonParams.put("ride_id",splitfarereq.getRide_id());

		mRequest = new ServiceRequest(this);
		mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams,
				new ServiceRequest.ServiceListener() {
					@Override
					public void onCompleteListener(String response) {

						try {
							JSONObject object = new JSONObject(response);

							String status = object.getString("status");
							JSONObject response_object;

							// On status "1" the tapped answer decides: reject shows the server
							// message as a toast and closes, while accept starts the timer flow.
							if (status.equalsIgnoreCase("1")) {

								 response_object = object.getJSONObject
										("response");
								if (answer.equalsIgnoreCase("reject")) {

									String success_msg = response_object.getString("message");
									Toast.makeText(PushNotificationAlert.this, success_msg, Toast.LENGTH_SHORT).show();
									finish();
								} else {
									// Example: response_time "30" and retry_time "5" make seconds
									// 30 and time_out "5", and TimerPage receives Time "30" and
									// retry_count "5".
									String responseTime = response_object.getString("response_time");
									seconds = Integer.parseInt(responseTime);
									time_out = response_object.getString("retry_time");
									riderId = response_object.getString("ride_id");
									// The retry request is fired before TimerPage starts and this
									// screen finishes; its reply does not affect navigation.
									RetryRideRequest("https://rides.example/v1/api/booking/retry", riderId);

									TimerPage.isrecreate = false;
									Intent i = new Intent(PushNotificationAlert.this, TimerPage.class);
									i.putExtra("pickup_location", "My Location");
									i.putExtra("stop", "My Location");
									i.putExtra("Time", responseTime);
									i.putExtra("retry_count", time_out);
									i.putExtra("ride_ID", riderId);
									i.putExtra("userLat", "");
									i.putExtra("userLong", "");

									startActivity(i);

									finish();
									overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
								}
							}else{

								 // On failure the message is read from a "response" field nested
								 // inside the "response" object, unlike the split-fare path, which
								 // reads "response" as a string.
								 response_object = object.getJSONObject("response");
									AlertSplitError("SORRY",  response_object.getString("response"));

							}


						} catch (JSONException e) {
							e.printStackTrace();
							finish();
						}
						// This cleanup runs after every parsed or unparsed reply, so the spinner
						// is hidden and the dialog dismissed in all cases; an unparsed reply also
						// finishes the activity, and the error alert finishes it on OK.
						spin_kit.setVisibility(View.GONE);
						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public void onErrorListener() {

						try {

							spin_kit.setVisibility(View.GONE);
							if (dialog != null) {
								dialog.dismiss();
							}
							finish();
						}catch (ClassCastException e){
							e.printStackTrace();
						}catch (Exception e1){
							e1.printStackTrace();
						}

					}
				});


	}

	/**
	 * OK dismisses and opens the trip page for the given ride when is_giftride is set, else the
	 * dashboard; either way this screen finishes.
	 */
	private void AlertSplitfare(String title, String message, String rideid) {
		try {

			PkDialog mDialog = new PkDialog(PushNotificationAlert.this);
			mDialog.setDialogTitle(title);
			mDialog.setDialogMessage(message);
			mDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					if (is_giftride){
						Intent i = new Intent(PushNotificationAlert.this, KotlinTripPageActivity.class);
						i.putExtra("rideID", rideid);
						startActivity(i);
						finish();
					}else {
						Intent intent = new Intent(PushNotificationAlert.this, KotlinQwikyDashboardActivity.class);
						startActivity(intent);
						finish();
					}


				}
			});
			mDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The error alert closes the screen once OK is tapped, so a failed gift reply ends the flow
	 * here.
	 */
	private void AlertSplitError(String title, String message) {
		try {

			PkDialog mDialog = new PkDialog(PushNotificationAlert.this);
			mDialog.setDialogTitle(title);
			mDialog.setDialogMessage(message);
			mDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					finish();

				}
			});
			mDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reposts itself every time_out seconds; with time_out "5" the delay is 5 * 1000 = 5000 ms,
	 * and "0" gives no delay.
	 */
	Runnable mapRunnable = new Runnable() {

		@Override
		public void run() {
			System.out.println("-----------***********----lee-----RETRY-------************------------");
			mapHandler.postDelayed(this, Long.parseLong(time_out)*1000);

		}

	};
	/**
	 * Ticks once a second, adding 1 to count until it reaches seconds. With seconds 30 and count 0
	 * it runs 30 increments, then removes itself and mapRunnable and cancels mRequest.
	 */
	Runnable mRunnable1 = new Runnable() {
		@Override
		public void run() {
			if(count < seconds) {
				count=count+1;
				System.out.println("-----sam--user timer---------" + count);

				mHandler.postDelayed(this, 1000);
			}else{
				mHandler.removeCallbacks(this);
				mapHandler.removeCallbacks(mapRunnable);
				System.out.println("---sam----user timer--finised-------" + count);
				if (mRequest !=null) {
					mRequest.cancelRequest();
				}

			}
		}
	};


	/**
	 * Posts the session user id and the given ride id, then parses the reply and reads its status;
	 * parse and request errors do not change the screen.
	 */
	private 	void RetryRideRequest(String url, String ride_id){
		try{
			System.out.println("--------------Retry Ride Request url-------------------"+url);
			String UserID = sessionManager.getUserDetails().get("userid");

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id", UserID);
			map.put("ride_id",ride_id );
			System.out.println("--------------Retry Ride Request jsonParams-------------------"+map);

			// Reassigning mRequest here replaces the gift reply's request, so a later
			// cancelRequest from mRunnable1 targets this retry call.
			mRequest = new ServiceRequest(PushNotificationAlert.this);
			mRequest.makeServiceRequest(url, Request.Method.POST, map, new ServiceRequest.ServiceListener() {
				@Override
				public void onCompleteListener(String response) {
					try {
						JSONObject object = new JSONObject(response);
						if(object.length() >0){
							String Status = object.getString("status");
							if(Status.equalsIgnoreCase("1")){
							}
						}

					}
					catch (JSONException e) {
						e.printStackTrace();
					}

				}
				@Override
				public void onErrorListener() {
				}
			});

		}
		catch (Exception e){
			e.printStackTrace();
		}

	}

}
