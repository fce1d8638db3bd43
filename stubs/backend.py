#!/usr/bin/env python3
"""Stands in for the app's back end (https://api.example, rides.example, backend.example and
service.example, paths under /v1/api/ and /api/ alike), for the card network that bills cards, and
for Google's Maps web services (https://maps.googleapis.com/maps/api/place/autocomplete|details and
directions). One HTTPS server on 127.0.0.1:443; state is kept in memory, seeded from seed.json.
Started by run.sh. Python 3 standard library only.

Requests: form fields of a POST (or the query of a GET); a missing user_id is taken from the
headers user_id or userid. Every back-end answer has "status" ("1" = done); a refusal is
{"status": "0", "response": "<message>"} unless noted.

Sign-in (for the sign-in screens):
  user/otp/resend {type, mobile_number, dail_code}
    -> {status:"1", otp_status:"development", otp, action:"login"|"register", response}
  user/login {mobile_number, dail_code, otp, gcm_id (or deviceToken), user_name (new riders only)}
    -> {status:"1", response:{user_id, user_name, user_image, email, phone_number, country_code,
        sec_key, currency, wallet_amount}}; wrong otp -> status "0". An unknown number is
    registered as a new rider. sec_key is new at every sign-in; it is the rider's XMPP password
    (account <user_id>@<xmpp_host_url>, created or updated on prosody with prosodyctl).
  user/logout {user_id, device} -> {status, response}

Answers whose shape no caller in the tree fixes (for the missing repositories):
  favourite/location/display {user_id} -> response:{locations:[{title,address,latitude,longitude}]}
  booking/track/user {ride_id} -> response:{ride_id, trip_text, general:{the fields of
    TripPageGeneralArrayModel}, stops:[{location,latitude,longitude,stop_code,stop_status}],
    locations:[{type,location,text,time,status,latitude,longitude,stop_code}],
    passengers:[{name,image,passenger_count}], split_cost:[{id,name,image,status,split_cost_status}]}
  booking/cancel/reason {ride_id, id} -> response:{message, reason:[{id, cancel_reason}]}
  location/stops/delete, location/stops/update, location/drop/change, splitcost/delete,
  payment/default, payment/card/default -> {status, response:"<message>"}
  payment/wallet {user_id, total_amount, card_id [, card_info]} -> {status, response, wallet_amount}
  splitcost/accept {user_id, ride_id [, card_id]} -> "1" response:{message}; "3" pick a card;
    "2" add a card first; splitcost/reject -> response:{message}

Ride history (my-rides/list, my-rides/details, review/submit, tip/add): statuses are shown as
Booked, Arrived, Onride, Finished, Completed or Cancelled (a gift not yet taken and a confirmed
ride as Booked); a review is taken once on a finished or completed ride, a tip only on a
completed ride of its rider.

Card charges (wallet top-up, pending fee by card) go to the billing stand-in: declined unless a
test sets POST /_test/billing {"paid": "1"} (form or JSON; "0" sets it back). POST /_test/reset
reloads the state from seed.json (billing unpaid again). POST /_test/fail {path, code} makes later
answers to that path (as routed, e.g. payment/list) fail with HTTP status code (default 500; 200
gives a body that is not JSON), until the next reset or code 0. POST /_test/ride {ride_id, status} stands
in for the driver's app; a card ride set to "Finished" is charged: "Completed" when paid, else the fare
is due (payment/pending/process) with a payment_error_note. While a fare or cancellation fee is due,
the track answer reports force_retry_payment "Yes" and the amount due.
"""
import argparse, base64, json, math, os, random, ssl, subprocess, threading
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

LOCK = threading.RLock()
S = {}
ROUTES = {}
ARGS = None
ACTIVE = ("Booked", "Confirmed", "Arrived", "Onride")
SPEED = 30.0  # km/h, for every time estimate
IMG = "https://api.example/images/%s.png"
GENERAL = ("ride_id ride_type currency_code amount driver_id driver_name driver_email driver_image "
           "driver_review driver_lat driver_lon cab_type cab_image map_car rider_lat rider_lon "
           "min_pickup_duration phone_number vehicle_number vehicle_model ride_status pickup_location "
           "pickup_latitude pickup_longitude drop_location drop_latitude drop_longitude stops_status "
           "share_rider_text trip_title trip_text payment_method payment_type payment_image "
           "payment_brand payment_number split_fare_mode gift_ride_mode split_fare_status "
           "is_split_cost_ride share_eta_message is_payment_paid force_retry_payment payment_error_note "
           "co_rider_name has_co_rider drop_of_time driver_current_latitude driver_current_longitude "
           "maximum_split_cost_count").split()


def route(*names):
    def reg(fn):
        for n in names:
            ROUTES[n] = fn
        return fn
    return reg


def ok(resp, **top):
    return dict(status="1", response=resp, **top)


def err(msg, status="0"):
    return {"status": status, "response": msg}


def money(x):
    return "%.2f" % x


def num(v):
    try:
        return float(v)
    except (TypeError, ValueError):
        return None


def new_id(prefix):
    S["seq"] += 1
    return "%s%d" % (prefix, S["seq"])


def km(a, b):
    la1, lo1, la2, lo2 = map(math.radians, (a[0], a[1], b[0], b[1]))
    h = math.sin((la2 - la1) / 2) ** 2 + math.cos(la1) * math.cos(la2) * math.sin((lo2 - lo1) / 2) ** 2
    return 12742 * math.asin(math.sqrt(h))


def path_km(pts):
    return sum(km(pts[i], pts[i + 1]) for i in range(len(pts) - 1))


def minutes(dist):
    return max(1, int(round(dist / SPEED * 60)))


def fare(cat, dist):
    return max(cat["min_fare"], cat["base"] + cat["per_km"] * dist + cat["per_min"] * dist / SPEED * 60)


# ---------------------------------------------------------------- state

def card_of(c):
    n = c["number"]
    brand = {"4": "Visa", "5": "MasterCard", "3": "Amex", "6": "Discover"}.get(n[:1], "Card")
    return {"card_id": c["card_id"], "name": c.get("name", ""), "last4": n[-4:], "card_type": brand,
            "exp_month": c["exp_month"], "exp_year": c["exp_year"]}


def load(path):
    seed = json.load(open(path))
    S.clear()
    S.update(app=seed["app"], categories=seed["categories"], places=seed["places"], coupons=seed["coupons"],
             reasons=seed["cancel_reasons"], paid=False, otps={}, seq=5000, rides={}, failing={})
    S["users"] = {u["user_id"]: dict(u, cards=[card_of(c) for c in u["cards"]], paypal=False, sec_key="",
                                     session=None, lat="", lon="") for u in seed["users"]}
    S["drivers"] = {d["driver_id"]: dict(d) for d in seed["drivers"]}
    for r in seed["rides"]:
        stops = [dict(s, stop_code="%s-%d" % (r["ride_id"], i + 1), status="1") for i, s in enumerate(r.get("stops", []))]
        ride = new_ride(r["ride_id"], S["users"][r["user_id"]], cat_by_id(r["category"]), r["pickup"], r["drop"], stops,
                        r["payment_method"], "0")
        ride.update(status=r["status"], driver_id=r["driver_id"], pending_fee=r.get("pending_fee", ""))
        if r.get("at"):
            ride["at"] = datetime.strptime(r["at"], "%Y-%m-%d %H:%M")
        ride["splits"] = [dict(s, card_id="") for s in r.get("splits", [])]
        S["rides"][ride["ride_id"]] = ride


def cat_by_id(cid):
    return next((c for c in S["categories"] if c["id"] == cid), None)


def user(f):
    return S["users"].get(f.get("user_id") or f.get("id") or "")


def user_by_phone(dial, phone):
    return next((u for u in S["users"].values() if u["country_code"] == dial and u["phone_number"] == phone), None)


def card(u, card_id):
    return next((c for c in u["cards"] if c["card_id"] == card_id), None)


def busy(driver_id):
    return any(r["driver_id"] == driver_id and r["status"] in ACTIVE for r in S["rides"].values())


def near_drivers(at, cat_id=None, radius=10.0):
    ds = [d for d in S["drivers"].values() if not busy(d["driver_id"]) and (cat_id is None or d["cat_id"] == cat_id)]
    ds = [(km(at, (d["lat"], d["lon"])), d) for d in ds]
    return [d for dist, d in sorted(ds, key=lambda x: x[0]) if dist <= radius]


def ongoing(uid):
    return next((r for r in S["rides"].values() if r["rider"] == uid and r["status"] in ACTIVE and r["type"] == "0"), None)


def new_ride(rid, u, cat, pickup, drop, stops, pm, typ):
    return price({"ride_id": rid, "user_id": u["user_id"], "rider": u["user_id"], "category": cat["id"], "type": typ,
                  "pickup": pickup, "drop": drop, "stops": stops, "status": "Booked", "driver_id": "",
                  "payment_method": pm, "share": "No", "seats": "1", "pickup_date": "", "pickup_time": "",
                  "coupon": "", "gift_to": "", "splits": [], "pending_fee": "", "at": datetime.now(),
                  "review": None, "tip": 0.0})


def price(r):
    """Distance through the stops and the fare (two shared seats at the estimate's 1.5 times), less the coupon."""
    r["km"] = path_km([(float(p["lat"]), float(p["lon"])) for p in [r["pickup"]] + r["stops"] + [r["drop"]]])
    r["amount"] = fare(cat_by_id(r["category"]), r["km"]) * (1.5 if r["share"] == "Yes" and r["seats"] == "2" else 1)
    c = coupon(r["coupon"], r["category"]) if r["coupon"] else None
    if c:
        off = float(c["discount_amount"])
        r["amount"] = max(0.0, r["amount"] * (1 - off / 100) if c["discount_type"] == "Percent" else r["amount"] - off)
    return r


def read_stops(f):
    out, i = [], 0
    while "stops[%d][drop_lat]" % i in f:
        g = lambda k: f.get("stops[%d][%s]" % (i, k), "")
        if num(g("drop_lat")) is None or num(g("drop_lon")) is None:
            return None
        out.append({"stop_code": "", "location": g("drop_loc"), "lat": g("drop_lat"), "lon": g("drop_lon"), "status": "0"})
        i += 1
    return out


def point(f, loc, lat, lon):
    if num(f.get(lat)) is None or num(f.get(lon)) is None:
        return None
    return {"location": f.get(loc, ""), "lat": f[lat], "lon": f[lon]}


def ride_for(f, u):
    """The ride named by ride_id if the user books or rides it."""
    r = S["rides"].get(f.get("ride_id", ""))
    return r if r and u and u["user_id"] in (r["user_id"], r["rider"]) else None


def charge(amount):
    """The card network: declines unless a test has set it to paid."""
    return S["paid"]


# ---------------------------------------------------------------- app info, sign-in, session

@route("get-app-info")
def app_info(f):
    a, u = S["app"], user(f)
    info = {"site_contact_mail": a["site_contact_mail"], "site_contact_address": a["site_contact_address"],
            "customer_service_number": a["customer_service_number"], "server_mode": "1", "site_mode": "production",
            "site_mode_string": "", "site_url": a["site_url"], "xmpp_host_url": a["xmpp_host"],
            "xmpp_host_name": a["xmpp_host"], "facebook_id": "", "google_plus_app_id": "",
            "app_identity_name": "rides", "about_content": a["about_content"], "phone_masking_status": "0",
            "user_name": u["user_name"] if u else "", "user_image": IMG % "user" if u else "", "lang_code": "en",
            "selected_Category": S["categories"][0]["id"], "pooling": "1", "app_name": a["s3_bucket_b64"],
            "version_identifier": a["s3_access_key_b64"], "global_function_name": a["s3_secret_key_b64"],
            "splash_img": IMG % "splash", "emergency_numbers": a["emergency_numbers"], "gift_ride_status": "1",
            "gift_ride_mode": "on", "android_user_places_api": a["places_api_key"], "split_details": [],
            "gift_ride_details": [], "ongoing_ride_id": ""}
    if u:
        uid = u["user_id"]
        r = ongoing(uid)
        info["ongoing_ride_id"] = r["ride_id"] if r else ""
        for r in S["rides"].values():
            s = next((s for s in r["splits"] if s["user_id"] == uid and s["status"] == "Pending"), None)
            if s and not info["split_details"]:
                owner = S["users"][r["user_id"]]
                info["split_details"] = {"ride_id": r["ride_id"],
                                         "split_message": "%s wants to split a ride fare with you" % owner["user_name"],
                                         "split_fee_msg": "Your share is %s %s" % (a["currency"], money(share(r)))}
            if r["gift_to"] == uid and r["status"] == "Gift Pending" and not info["gift_ride_details"]:
                info["gift_ride_details"] = {"ride_id": r["ride_id"], "sender_img": IMG % "user",
                                             "sender_name": S["users"][r["user_id"]]["user_name"],
                                             "gift_message": "A ride for you"}
    return ok({"info": info})


@route("user/otp/resend")
def otp_resend(f):
    dial, phone = f.get("dail_code", ""), f.get("mobile_number", "")
    if not dial or not phone:
        return err("Mobile number is required")
    otp = "%04d" % random.randint(0, 9999)
    S["otps"][(dial, phone)] = otp
    return {"status": "1", "otp_status": "development", "otp": otp,
            "action": "login" if user_by_phone(dial, phone) else "register", "response": "OTP sent"}


@route("user/login")
def login(f):
    dial, phone = f.get("dail_code", ""), f.get("mobile_number", "")
    if not f.get("otp") or S["otps"].get((dial, phone)) != f.get("otp"):
        return err("Invalid OTP")
    u = user_by_phone(dial, phone)
    if not u:
        u = {"user_id": new_id("u"), "user_name": f.get("user_name") or "Rider", "email": "", "country_code": dial,
             "phone_number": phone, "wallet_amount": 0.0, "default_payment": "cash", "cards": [], "places": [],
             "paypal": False, "sec_key": "", "session": None, "lat": "", "lon": ""}
        S["users"][u["user_id"]] = u
    key = "%032x" % random.getrandbits(128)
    if not xmpp_register(u["user_id"], key):
        return err("Chat sign-in could not be set up, please try again")
    del S["otps"][(dial, phone)]
    u["sec_key"] = key
    u["session"] = {"device_token": f.get("gcm_id") or f.get("deviceToken", "")}
    return ok({"user_id": u["user_id"], "user_name": u["user_name"], "user_image": IMG % "user", "email": u["email"],
               "phone_number": phone, "country_code": dial, "sec_key": key, "currency": S["app"]["currency"],
               "wallet_amount": money(u["wallet_amount"])}, message="Signed in")


def xmpp_register(uid, key):
    if not ARGS.prosody_config:
        return True
    cmd = ["prosodyctl", "--config", ARGS.prosody_config, "register", uid, S["app"]["xmpp_host"], key]
    try:
        r = subprocess.run(cmd, capture_output=True, text=True)
    except OSError as e:
        r = subprocess.CompletedProcess(cmd, 1, "", str(e))
    if r.returncode:
        print("prosodyctl register failed:", r.stdout, r.stderr, flush=True)
    return r.returncode == 0


@route("user/logout")
def logout(f):
    u = user(f)
    if not u:
        return err("Unknown user")
    u["session"] = None
    return ok("You are logged out")


@route("user/location/update")
def location_update(f):
    u = user(f)
    if not u:
        return err("Unknown user")
    u["lat"], u["lon"] = f.get("latitude", ""), f.get("longitude", "")
    r = ongoing(u["user_id"])
    return {"status": "1", "ongoing_trips": r["ride_id"] if r else "", "currency": S["app"]["currency"],
            "wallet_amount": money(u["wallet_amount"])}


# ---------------------------------------------------------------- places

@route("favourite/location/add")
def fav_add(f):
    u = user(f)
    if not u:
        return {"status": "0", "message": "Unknown user"}
    if not f.get("title") or not f.get("address") or num(f.get("latitude")) is None or num(f.get("longitude")) is None:
        return {"status": "0", "message": "Title, address and location are required"}
    u["places"] = [p for p in u["places"] if p["title"].lower() != f["title"].lower()]
    u["places"].append({k: f[k] for k in ("title", "address", "latitude", "longitude")})
    return {"status": "1", "message": "Location saved as %s" % f["title"]}


@route("favourite/location/display")
def fav_display(f):
    u = user(f)
    return ok({"locations": u["places"]}) if u else err("Unknown user")


# ---------------------------------------------------------------- cars and fares

def category_row(c, origin, dist, drivers):
    ds = [d for d in drivers if d["cat_id"] == c["id"]]
    eta = minutes(km(origin, (ds[0]["lat"], ds[0]["lon"]))) if ds else 0
    amount = fare(c, dist)
    row = {"id": c["id"], "name": c["name"], "eta": "%d mins" % eta if ds else "No drivers",
           "eta_time": str(eta) if ds else "", "eta_unit": "mins", "eta_amount": money(amount),
           "travel_time": "%d mins" % minutes(dist) if dist else "", "icon_normal": IMG % c["id"],
           "icon_active": IMG % c["id"], "icon_car_image": IMG % c["id"], "category_image": IMG % c["id"],
           "is_pool_type": c["pool"], "has_pool_option": c["pool"],
           "eta_text": "Arriving in %d mins" % eta if ds else "No drivers", "seating_capacity": c["seats"],
           "pet_status": c["pet"]}
    if c["pool"] == "1":
        row["eta_amount_2seat"] = money(amount * 1.5)
    return row


@route("map/drivers")
def map_drivers(f):
    u = user(f)
    if not u:
        return err("Unknown user")
    if num(f.get("lat")) is None or num(f.get("lon")) is None:
        return err("Pickup location is required")
    origin = (float(f["lat"]), float(f["lon"]))
    stops = read_stops(f) or []
    drop = point(f, "drop", "drop_lat", "drop_lon")
    dist = path_km([origin] + [(float(s["lat"]), float(s["lon"])) for s in stops] +
                   [(float(drop["lat"]), float(drop["lon"]))]) if drop else 0.0
    sel = f.get("category") if cat_by_id(f.get("category", "")) else S["categories"][0]["id"]
    near = near_drivers(origin)
    if f.get("get_drivers_only") == "Yes":
        near = [d for d in near if d["cat_id"] == sel]
    resp = {"currency": S["app"]["currency"], "wallet_amount": money(u["wallet_amount"]),
            "has_pool_service": "1" if any(c["pool"] == "1" for c in S["categories"]) else "0",
            "selected_category": sel, "selected_option": f.get("option", ""), "gift_ride_mode": "on",
            "category": [category_row(c, origin, dist, near) for c in S["categories"]],
            "drivers": [{"lat": str(d["lat"]), "lon": str(d["lon"]), "cat_id": d["cat_id"], "driver_id": d["driver_id"]}
                        for d in near]}
    r = ongoing(u["user_id"])
    resp["ride_id"] = r["ride_id"] if r else ""
    due = next((r for r in S["rides"].values() if r["user_id"] == u["user_id"] and r["pending_fee"]), None)
    resp["pending_payment_status"] = "Yes" if due else "No"
    resp["pending_payment_info"] = {"amount": due["pending_fee"], "ride_id": due["ride_id"],
                                    "payment_info_note": "Cancellation fee of %s %s is due" % (S["app"]["currency"], due["pending_fee"]),
                                    "payment_type": pay_type(due["payment_method"])} if due else []
    return ok(resp)


@route("coupon/apply")
def coupon_apply(f):
    if not user(f):
        return err("Unknown user")
    c = coupon(f.get("code", ""), f.get("category", ""))
    if not c:
        return err("Invalid coupon code")
    return ok({"code": c["code"], "discount_type": c["discount_type"], "discount_amount": c["discount_amount"],
               "currency_code": S["app"]["currency"]})


def coupon(code, cat_id):
    c = next((c for c in S["coupons"] if c["code"] == code.strip().upper()), None)
    return c if c and (not c["categories"] or cat_id in c["categories"]) else None


# ---------------------------------------------------------------- rides

def pay_type(pm):
    return pm if pm in ("cash", "wallet", "paypal") else "card"


def assign(ride, exclude=""):
    cat_drivers = [d for d in near_drivers((float(ride["pickup"]["lat"]), float(ride["pickup"]["lon"])), ride["category"])
                   if d["driver_id"] != exclude]
    if not cat_drivers:
        return False
    ride["driver_id"] = cat_drivers[0]["driver_id"]
    return True


@route("booking/make")
def booking_make(f):
    u = user(f)
    if not u:
        return err("Unknown user")
    cat = cat_by_id(f.get("category", ""))
    if not cat:
        return err("Choose a car category")
    pickup, drop, stops = point(f, "pickup", "pickup_lat", "pickup_lon"), point(f, "drop_loc", "drop_lat", "drop_lon"), read_stops(f)
    if not pickup or not drop or stops is None:
        return err("Pickup and drop locations are required")
    pm = f.get("payment_method", "")
    if pm not in ("cash", "wallet") and not card(u, pm) and not (pm == "paypal" and u["paypal"]):
        return err("Choose a payment method")
    typ = "1" if f.get("type") == "1" else "0"
    ride = new_ride(new_id("R"), u, cat, pickup, drop, stops, pm, typ)
    if f.get("share") == "Yes":
        ride.update(share="Yes", seats=f.get("no_of_seat", "1"))
    for i, s in enumerate(stops):
        s["stop_code"] = "%s-%d" % (ride["ride_id"], i + 1)
    if f.get("code"):
        c = coupon(f["code"], cat["id"])
        if not c:
            return err("Invalid coupon code")
        ride["coupon"] = c["code"]
    price(ride)
    if pm == "wallet" and ride["amount"] > u["wallet_amount"]:
        return err("Your wallet balance is too low for this ride")
    ride.update(pickup_date=f.get("pickup_date", ""), pickup_time=f.get("pickup_time", ""))
    resp = {"type": typ, "ride_id": ride["ride_id"]}
    if f.get("gift_ride") == "Yes":
        to = user_by_phone(f.get("rec_dail_code", ""), f.get("rec_phone_number", ""))
        if not to or to is u:
            return err("The receiver of the gift is not a rider here")
        if pm == "cash":
            return err("A gift ride cannot be paid in cash")
        ride.update(gift_to=to["user_id"], status="Gift Pending")
        resp.update(gift_ride="Yes", message="Your gift ride has been sent to %s" % to["user_name"])
    elif typ == "1":
        resp.update(message="Your ride is scheduled for %s %s" % (ride["pickup_date"], ride["pickup_time"]),
                    response_time="0", retry_time="0")
    else:
        if not assign(ride):
            return err("No cabs available nearby, please try again")
        resp.update(message="Your ride request has been sent to a nearby driver", response_time="60", retry_time="2")
    S["rides"][ride["ride_id"]] = ride
    return ok(resp, acceptance="No")


@route("booking/retry")
def booking_retry(f):
    ride = ride_for(f, user(f))
    if not ride or ride["status"] != "Booked":
        return err("Unknown ride")
    last, ride["driver_id"] = ride["driver_id"], ""
    if not assign(ride, exclude=last) and not assign(ride):
        ride["driver_id"] = last
        return err("No cabs available nearby, please try again")
    return ok({"message": "Your ride request has been sent again", "ride_id": ride["ride_id"],
               "response_time": "60", "retry_time": "2"})


@route("booking/track/user")
def booking_track(f):
    r = S["rides"].get(f.get("ride_id", ""))
    if not r:
        return err("Unknown ride")
    rider, d, cat = S["users"][r["rider"]], S["drivers"].get(r["driver_id"]), cat_by_id(r["category"])
    pick = (float(r["pickup"]["lat"]), float(r["pickup"]["lon"]))
    pm, cur = r["payment_method"], S["app"]["currency"]
    c = card(S["users"][r["user_id"]], pm)
    g = dict.fromkeys(GENERAL, "")
    g.update(ride_id=r["ride_id"], ride_type="Share" if r["share"] == "Yes" else "Normal", currency_code=cur,
             amount=r["pending_fee"] or money(r["amount"]), cab_type=cat["name"], cab_image=IMG % cat["id"], map_car=IMG % cat["id"],
             rider_lat=r["pickup"]["lat"], rider_lon=r["pickup"]["lon"], ride_status=r["status"],
             pickup_location=r["pickup"]["location"], pickup_latitude=r["pickup"]["lat"],
             pickup_longitude=r["pickup"]["lon"], drop_location=r["drop"]["location"], drop_latitude=r["drop"]["lat"],
             drop_longitude=r["drop"]["lon"], stops_status="1" if r["stops"] else "0",
             trip_title=r["status"], trip_text="Your %s ride" % cat["name"], payment_method=pay_label(S["users"][r["user_id"]], pm),
             payment_type=pay_type(pm), payment_image=IMG % pay_type(pm), payment_brand=c["card_type"] if c else "",
             payment_number=c["last4"] if c else "", split_fare_mode="on", gift_ride_mode="on",
             split_fare_status="1" if r["splits"] else "0", is_split_cost_ride="Yes" if r["splits"] else "No",
             is_payment_paid="No", force_retry_payment="Yes" if r["pending_fee"] else "No",
             payment_error_note=r.get("payment_error", ""), has_co_rider="No", maximum_split_cost_count="3",
             drop_of_time="%d mins" % minutes(r["km"]))
    if d:
        g.update(driver_id=d["driver_id"], driver_name=d["name"], driver_email="", driver_image=IMG % "driver",
                 driver_review="4.8", driver_lat=str(d["lat"]), driver_lon=str(d["lon"]),
                 driver_current_latitude=str(d["lat"]), driver_current_longitude=str(d["lon"]),
                 min_pickup_duration="%d mins" % minutes(km(pick, (d["lat"], d["lon"]))), phone_number=d["phone"],
                 vehicle_number=d["vehicle_number"], vehicle_model=d["vehicle_model"])
    locs = [dict(type="pickup", location=r["pickup"]["location"], text="Pickup", status="1",
                 latitude=r["pickup"]["lat"], longitude=r["pickup"]["lon"], stop_code="")]
    locs += [dict(type="stop", location=s["location"], text="Stop %d" % (i + 1), status=s["status"], latitude=s["lat"],
                  longitude=s["lon"], stop_code=s["stop_code"]) for i, s in enumerate(r["stops"])]
    locs += [dict(type="drop", location=r["drop"]["location"], text="Drop", status="0", latitude=r["drop"]["lat"],
                  longitude=r["drop"]["lon"], stop_code="")]
    for l in locs:
        l["time"] = ""
    splits = [{"id": s["split_id"], "name": S["users"][s["user_id"]]["user_name"], "image": IMG % "user",
               "status": {"Accepted": "1", "Rejected": "2"}.get(s["status"], "0"), "split_cost_status": s["status"]}
              for s in r["splits"]]
    return ok({"ride_id": r["ride_id"], "trip_text": g["trip_text"], "general": g,
               "stops": [{"location": s["location"], "latitude": s["lat"], "longitude": s["lon"],
                          "stop_code": s["stop_code"], "stop_status": s["status"]} for s in r["stops"]],
               "locations": locs, "split_cost": splits,
               "passengers": [{"name": rider["user_name"], "image": IMG % "user", "passenger_count": r["seats"]}]})


@route("ride/track")
def ride_track(f):
    r = S["rides"].get(f.get("ride_id", ""))
    d = S["drivers"].get(r["driver_id"]) if r else None
    if not d:
        return err("Unknown ride")
    return {"status": "1", "lat": str(d["lat"]), "lon": str(d["lon"])}


@route("booking/cancel/reason")
def cancel_reason(f):
    r = ride_for(f, user(f))
    if not r or r["status"] not in ACTIVE:
        return err("This ride cannot be cancelled")
    return ok({"message": "Why do you want to cancel?",
               "reason": [{"id": str(i + 1), "cancel_reason": t} for i, t in enumerate(S["reasons"])]})


def editable_ride(f):
    r = ride_for(f, user(f))
    return r if r and (r["status"] in ACTIVE or r["status"] == "Gift Pending") else None


@route("location/stops/delete")
def stop_delete(f):
    r = editable_ride(f)
    if not r:
        return err("Unknown ride")
    left = [s for s in r["stops"] if s["stop_code"] != f.get("stop_code")]
    if len(left) == len(r["stops"]):
        return err("Unknown stop")
    r["stops"] = left
    price(r)
    return ok("Stop removed")


@route("location/stops/update")
def stop_update(f):
    r = editable_ride(f)
    if not r:
        return err("Unknown ride")
    s = next((s for s in r["stops"] if s["stop_code"] == f.get("stop_code")), None)
    p = point(f, "stops[drop_loc]", "stops[drop_lat]", "stops[drop_lon]")
    if not s or not p:
        return err("Unknown stop")
    s.update(p)
    price(r)
    return ok("Stop changed")


@route("location/drop/change")
def drop_change(f):
    r = editable_ride(f)
    p = point(f, "drop_loc", "drop_lat", "drop_lon")
    if not r or not p:
        return err("Unknown ride")
    r["drop"] = p
    price(r)
    return ok("Drop location changed")


# ---------------------------------------------------------------- split fare and gift rides

def share(r):
    return r["amount"] / (1 + len([s for s in r["splits"] if s["status"] != "Rejected"]))


def split_for(f, u):
    r = S["rides"].get(f.get("ride_id", ""))
    s = next((s for s in r["splits"] if u and s["user_id"] == u["user_id"] and s["status"] == "Pending"), None) if r else None
    return r, s


@route("splitcost/accept")
def split_accept(f):
    u = user(f)
    r, s = split_for(f, u)
    if not s:
        return err("There is no split fare request for this ride")
    if not f.get("card_id"):
        return err("Choose a card to pay your share", "3") if u["cards"] else err("Add a card to pay your share", "2")
    if not card(u, f["card_id"]):
        return err("Unknown card")
    s.update(status="Accepted", card_id=f["card_id"])
    return ok({"message": "You will pay %s %s of this ride" % (S["app"]["currency"], money(share(r)))})


@route("splitcost/reject")
def split_reject(f):
    r, s = split_for(f, user(f))
    if not s:
        return err("There is no split fare request for this ride")
    s["status"] = "Rejected"
    return ok({"message": "You declined the split fare"})


@route("splitcost/delete")
def split_delete(f):
    r = S["rides"].get(f.get("ride_id", ""))
    if not r or r["user_id"] != f.get("user_id"):
        return err("Unknown ride")
    left = [s for s in r["splits"] if s["split_id"] != f.get("split_id")]
    if len(left) == len(r["splits"]):
        return err("Unknown split request")
    r["splits"] = left
    return ok("Split request removed")


def gift_for(f):
    u = user(f)
    r = S["rides"].get(f.get("ride_id", ""))
    return r if r and u and r["gift_to"] == u["user_id"] and r["status"] == "Gift Pending" else None


@route("giftride/accept")
def gift_accept(f):
    r = gift_for(f)
    if not r:
        return err({"response": "There is no gift ride for you"})
    if not assign(r):
        return err({"response": "No cabs available nearby, please try again"})
    r.update(status="Booked", rider=r["gift_to"])
    return ok({"message": "Gift ride accepted", "ride_id": r["ride_id"], "response_time": "60", "retry_time": "2"})


@route("giftride/reject")
def gift_reject(f):
    r = gift_for(f)
    if not r:
        return err({"response": "There is no gift ride for you"})
    r["status"] = "Cancelled"
    return ok({"message": "Gift ride declined"})


# ---------------------------------------------------------------- ride history

SHOWN = {"Confirmed": "Booked", "Gift Pending": "Booked"}


def pay_label(u, pm):
    c = card(u, pm)
    return "%s ****%s" % (c["card_type"], c["last4"]) if c else {"cash": "Cash", "wallet": "Wallet", "paypal": "PayPal"}.get(pm, pm)


def history_row(r):
    st, cat, at = SHOWN.get(r["status"], r["status"]), cat_by_id(r["category"]), r["at"]
    done = st in ("Finished", "Completed")
    return {"ride_id": r["ride_id"], "ride_time": at.strftime("%I:%M %p"), "ride_date": at.strftime("%d %b %Y"),
            "pickup": r["pickup"]["location"], "ride_status": st,
            "group": "upcoming" if r["status"] in ACTIVE + ("Gift Pending",) else st.lower(),
            "datetime": at.strftime("%Y-%m-%d %H:%M:%S"), "category_name": cat["name"],
            "payment_method": pay_label(S["users"][r["user_id"]], r["payment_method"]),
            "grand_fare": money(r["amount"] + r["tip"]) if done else r["pending_fee"] if st == "Cancelled" else "",
            "currency_code": S["app"]["currency"], "image": IMG % "driver" if r["driver_id"] else "",
            "invoice_src": IMG % cat["id"], "travel_distance": "%.1f km" % r["km"],
            "travel_duration": "%d mins" % minutes(r["km"]), "ride_type": "gift" if r["gift_to"] else ""}


@route("my-rides/list")
def my_rides(f):
    u = user(f)
    if not u:
        return err("Unknown user")
    mine = [r for r in S["rides"].values() if u["user_id"] in (r["user_id"], r["rider"])]
    return ok({"rides": [history_row(r) for r in sorted(mine, key=lambda r: r["at"], reverse=True)]})


@route("my-rides/details")
def my_ride_details(f):
    r = ride_for(f, user(f))
    if not r:
        return err("Unknown ride")
    row = history_row(r)
    on, done = row["ride_status"] in ("Onride", "Finished", "Completed"), row["ride_status"] in ("Finished", "Completed")
    end = r["at"] + timedelta(minutes=minutes(r["km"]))
    riders = [{"location": r["pickup"]["location"], "text": "Pickup", "time": row["ride_time"] if on else "",
               "status": "Departed" if on else "Pending"},
              {"location": r["drop"]["location"], "text": "Drop", "time": end.strftime("%I:%M %p") if done else "",
               "status": "Departed" if done else "Pending"}]
    return ok({"details": dict({k: row[k] for k in ("ride_id", "ride_status", "ride_date", "ride_time", "category_name",
                                                    "currency_code", "grand_fare", "payment_method")},
                               pickup=r["pickup"]["location"], drop=r["drop"]["location"],
                               stops=[{"location": s["location"]} for s in r["stops"]], riders=riders)})


@route("review/submit")
def review_submit(f):
    r = ride_for(f, user(f))
    if not r or r["status"] not in ("Finished", "Completed"):
        return err("Only a finished ride can be rated")
    if r["review"]:
        return err("You have already rated this ride")
    ratings, i = {}, 0
    while "ratings[%d][option_id]" % i in f:
        score = num(f.get("ratings[%d][rating]" % i))
        if score is None or not 1 <= score <= 5:
            return err("Ratings go from 1 to 5")
        ratings[f["ratings[%d][option_id]" % i]] = score
        i += 1
    if not ratings:
        return err("Please rate the ride")
    r["review"] = {"comments": f.get("comments", ""), "ratings": ratings}
    return ok("Thank you for rating your ride")


@route("tip/add")
def tip_add(f):
    u = user(f)
    r = S["rides"].get(f.get("ride_id", ""))
    if not r or not u or r["rider"] != u["user_id"] or r["status"] != "Completed":
        return err("A tip can only be added to a completed ride")
    amount = num(f.get("tips_amount"))
    if not amount or amount <= 0:
        return err("Enter a tip amount")
    r["tip"] = amount
    return ok("Your tip of %s %s is added" % (S["app"]["currency"], money(amount)))


# ---------------------------------------------------------------- payments

def card_row(c, default):
    return {"payment_title": "%s ****%s" % (c["card_type"], c["last4"]), "type": "card", "pay_code": c["card_id"],
            "is_default": default, "image": IMG % c["card_type"].lower(), "card_id": c["card_id"],
            "card_number": "**** **** **** " + c["last4"], "card_type": c["card_type"], "name": c["name"],
            "exp_month": c["exp_month"], "exp_year": c["exp_year"]}


@route("payment/list")
def payment_list(f):
    u = user(f)
    if not u:
        return err("Unknown user")
    d = u["default_payment"]
    yes = lambda code: "Yes" if d == code else "No"
    rows = [{"payment_title": "Cash", "type": "cash", "pay_code": "cash", "is_default": yes("cash"), "image": IMG % "cash"},
            {"payment_title": "Wallet", "type": "wallet", "pay_code": "wallet", "is_default": yes("wallet"), "image": IMG % "wallet"}]
    rows.append({"payment_title": "PayPal", "type": "paypal", "pay_code": "paypal", "is_default": yes("paypal"),
                 "image": IMG % "paypal", "is_connected": "Yes" if u["paypal"] else "No", "card_number": "PayPal"})
    rows += [card_row(c, yes(c["card_id"])) for c in u["cards"]]
    return ok({"currency_code": S["app"]["currency"], "wallet_amount": money(u["wallet_amount"]),
               "add_card_status": "1", "payment_methods": rows})


@route("payment/type")
def payment_type(f):
    u = user(f)
    if not u:
        return err("Unknown user")
    d = u["default_payment"]
    cards = [{"name": c["name"], "card_number": "**** **** **** " + c["last4"], "card_type": c["card_type"],
              "card_id": c["card_id"], "exp_month": c["exp_month"], "exp_year": c["exp_year"],
              "is_default_card": "Yes" if d == c["card_id"] else "No", "image": IMG % c["card_type"].lower()}
             for c in u["cards"]]
    return ok({"currency_code": S["app"]["currency"], "payment_method": [
        {"type": "cash", "is_default": "Yes" if d == "cash" else "No"},
        {"type": "wallet", "is_default": "Yes" if d == "wallet" else "No", "amount": money(u["wallet_amount"])},
        {"type": "card", "is_default": "Yes" if card(u, d) else "No", "card_list": cards}]})


@route("payment/default", "payment/card/default")
def payment_default(f):
    u = user(f)
    if not u:
        return err("Unknown user")
    code = f.get("card_id") or f.get("pay_code", "")
    if not (code in ("cash", "wallet") or card(u, code) or (code == "paypal" and u["paypal"])):
        return err("Unknown payment method")
    u["default_payment"] = code
    return ok("Your default payment method is changed")


def card_info(f):
    try:
        c = json.loads(base64.b64decode(f.get("card_info", "")))
        n = "".join(ch for ch in str(c["number"]) if ch.isdigit())
        m, y = int(c["exp_month"]), int(c["exp_year"])
    except (ValueError, KeyError, TypeError):
        return None
    if len(n) < 12 or not 1 <= m <= 12 or y < 2000:
        return None
    return dict(c, number=n, exp_month="%02d" % m, exp_year=str(y))


@route("payment/card/add")
def card_add(f):
    u, c = user(f), card_info(f)
    if not u:
        return err("Unknown user")
    if not c:
        return err("Please enter valid card details")
    old = card(u, f.get("card_id", ""))
    if f.get("card_id") and not old:
        return err("Unknown card")
    c = card_of(dict(c, card_id=old["card_id"] if old else new_id("card")))
    u["cards"] = [c if x is old else x for x in u["cards"]] + ([] if old else [c])
    return ok("Card saved", card_id=c["card_id"])


@route("payment/card/delete")
def card_delete(f):
    u = user(f)
    c = card(u, f.get("card_id", "")) if u else None
    if not c:
        return err("Unknown card")
    u["cards"].remove(c)
    if u["default_payment"] == c["card_id"]:
        u["default_payment"] = "cash"
    return ok("Card deleted")


@route("payment/wallet")
def wallet_recharge(f):
    u = user(f)
    if not u:
        return err("Unknown user")
    amount = num(f.get("total_amount"))
    if not amount or amount <= 0:
        return err("Enter an amount to add")
    if not card(u, f.get("card_id", "")) and not card_info(f):
        return err("Choose a card")
    if not charge(amount):
        return dict(err("Your card was declined"), wallet_amount=money(u["wallet_amount"]))
    u["wallet_amount"] += amount
    return ok("%s %s added to your wallet" % (S["app"]["currency"], money(amount)), wallet_amount=money(u["wallet_amount"]))


@route("payment/pending/process")
def pending_process(f):
    u = user(f)
    r = ride_for(f, u)
    if not r or not r["pending_fee"]:
        return err("Nothing is due for this ride")
    due, pm = float(r["pending_fee"]), f.get("payment_method") or f.get("card_id", "")
    if pm == "wallet":
        if u["wallet_amount"] < due:
            return err("Your wallet balance is too low")
        u["wallet_amount"] -= due
    elif not card(u, pm):
        return err("Choose a card or your wallet")
    elif not charge(due):
        return err("Your card was declined")
    r["pending_fee"] = ""
    return ok("Payment completed")


@route("payment/braintree/check-account")
def braintree_check(f):
    u = user(f)
    if not u:
        return err("Unknown user")
    if u["paypal"]:
        return ok("Your PayPal account is connected")
    return dict(err("Connect your PayPal account"), client_token="%032x" % random.getrandbits(128))


@route("payment/braintree/connect-account")
def braintree_connect(f):
    u = user(f)
    if not u or not f.get("payment_method_nonce"):
        return err("Could not connect your PayPal account")
    u["paypal"] = True
    return ok("Your PayPal account is connected")


@route("_test/billing")
def test_billing(f):
    S["paid"] = f.get("paid") in ("1", "true", "True")
    return ok({"paid": "1" if S["paid"] else "0"})


@route("_test/ride")
def test_ride(f):
    """The driver's app: sets a ride's status; a card ride that ends ("Finished") is charged."""
    r = S["rides"].get(f.get("ride_id", ""))
    if not r:
        return err("Unknown ride")
    r["status"] = f.get("status", r["status"])
    if r["status"] == "Finished" and pay_type(r["payment_method"]) == "card":
        if charge(r["amount"]):
            r["status"] = "Completed"
        else:
            r.update(payment_error="Your card was declined", pending_fee=money(r["amount"]))
    return ok({"status": r["status"]})


@route("_test/fail")
def test_fail(f):
    """A failing server: answers to path go out with HTTP status code (default 500) and a body that is not JSON;
    code 0 ends it."""
    path, code = f.get("path", ""), int(f.get("code") or 500)
    if code:
        S["failing"][path] = code
    else:
        S["failing"].pop(path, None)
    return ok({"failing": S["failing"]})


@route("_test/reset")
def test_reset(f):
    load(ARGS.seed)
    return ok("State reloaded from seed.json")


# ---------------------------------------------------------------- Google Maps web services

def google_denied(f):
    if f.get("key") != S["app"]["places_api_key"]:
        return {"status": "REQUEST_DENIED", "error_message": "The provided API key is invalid."}


def latlng(s):
    p = s.replace("via:", "").split(",")
    return (float(p[0]), float(p[1])) if len(p) == 2 and None not in map(num, p) else None


def autocomplete(f):
    q = f.get("input", "").strip().lower()
    if not q:
        return {"status": "INVALID_REQUEST", "predictions": []}
    at = latlng(f.get("location", ""))
    hits = [p for p in S["places"] if q in (p["name"] + " " + p["address"]).lower()]
    if at:
        hits.sort(key=lambda p: km(at, (p["lat"], p["lng"])))
    return {"status": "OK" if hits else "ZERO_RESULTS", "predictions": [
        {"description": "%s, %s" % (p["name"], p["address"]), "place_id": p["place_id"],
         "structured_formatting": {"main_text": p["name"], "secondary_text": p["address"]}} for p in hits]}


def details(f):
    p = next((p for p in S["places"] if p["place_id"] == f.get("placeid", f.get("place_id"))), None)
    if not p:
        return {"status": "NOT_FOUND"}
    return {"status": "OK", "result": {"place_id": p["place_id"], "name": p["name"], "formatted_address": p["address"],
                                       "geometry": {"location": {"lat": p["lat"], "lng": p["lng"]}}}}


def polyline(pts):
    out, last = [], (0, 0)
    for lat, lng in pts:
        cur = (int(round(lat * 1e5)), int(round(lng * 1e5)))
        for v in (cur[0] - last[0], cur[1] - last[1]):
            v = ~(v << 1) if v < 0 else v << 1
            while v >= 0x20:
                out.append(chr((0x20 | (v & 0x1f)) + 63))
                v >>= 5
            out.append(chr(v + 63))
        last = cur
    return "".join(out)


def directions(f):
    ends = [latlng(f.get("origin", "")), latlng(f.get("destination", ""))]
    vias = [latlng(w) for w in f.get("waypoints", "").split("|") if w.strip()]
    if None in ends or None in vias:
        return {"status": "NOT_FOUND", "routes": []}
    pts = [ends[0]] + vias + [ends[1]]
    loc = lambda p: {"lat": p[0], "lng": p[1]}
    meas = lambda d: {"distance": {"text": "%.1f km" % d, "value": int(d * 1000)},
                      "duration": {"text": "%d mins" % minutes(d), "value": minutes(d) * 60}}
    steps = [dict(meas(km(a, b)), start_location=loc(a), end_location=loc(b), travel_mode="DRIVING",
                  polyline={"points": polyline([a, b])}) for a, b in zip(pts, pts[1:])]
    leg = dict(meas(path_km(pts)), start_location=loc(pts[0]), end_location=loc(pts[-1]), steps=steps,
               via_waypoint=[{"location": loc(v)} for v in vias])
    lats, lngs = [p[0] for p in pts], [p[1] for p in pts]
    return {"status": "OK", "routes": [{"legs": [leg], "overview_polyline": {"points": polyline(pts)}, "summary": "",
                                        "bounds": {"northeast": loc((max(lats), max(lngs))),
                                                   "southwest": loc((min(lats), min(lngs)))}}]}


GOOGLE = {"/maps/api/place/autocomplete/json": autocomplete, "/maps/api/place/details/json": details,
          "/maps/api/directions/json": directions}


# ---------------------------------------------------------------- HTTP

class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer()

    def do_POST(self):
        self.answer()

    def answer(self):
        url = urlsplit(self.path)
        f = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode()
        if body.lstrip().startswith("{"):
            f.update({k: str(v) for k, v in json.loads(body).items()})
        elif body:
            f.update({k: v[-1] for k, v in parse_qs(body, keep_blank_values=True).items()})
        for h in ("user_id", "userid"):
            if not f.get("user_id") and self.headers.get(h):
                f["user_id"] = self.headers[h]
        name = url.path.strip("/")
        while name.startswith(("v1/api/", "api/")):
            name = name.split("/", 2)[-1] if name.startswith("v1/") else name[4:]
        fn = GOOGLE.get(url.path) or ROUTES.get(name)
        fail = S["failing"].get(name)
        with LOCK:
            if not fn:
                out = err("Unknown path " + url.path)
            elif not fail:
                out = (url.path in GOOGLE and google_denied(f)) or fn(f)
        data = b"<html><body>Server error</body></html>" if fail else json.dumps(out).encode()
        self.send_response(fail or (200 if fn else 404))
        self.send_header("Content-Type", "text/html" if fail else "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    global ARGS
    here = os.path.dirname(os.path.abspath(__file__))
    p = argparse.ArgumentParser(description="Stand-in for the app's servers")
    p.add_argument("--cert", required=True, help="PEM file with the private key and certificate")
    p.add_argument("--seed", default=os.path.join(here, "seed.json"))
    p.add_argument("--host", default="127.0.0.1")
    p.add_argument("--port", type=int, default=443)
    p.add_argument("--prosody-config", help="prosody config; sign-in then creates the XMPP account")
    ARGS = p.parse_args()
    load(ARGS.seed)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(ARGS.cert)
    srv = ThreadingHTTPServer((ARGS.host, ARGS.port), Handler)
    srv.socket = ctx.wrap_socket(srv.socket, server_side=True, do_handshake_on_connect=False)
    print("listening on %s:%d" % (ARGS.host, ARGS.port), flush=True)
    srv.serve_forever()


if __name__ == "__main__":
    main()
