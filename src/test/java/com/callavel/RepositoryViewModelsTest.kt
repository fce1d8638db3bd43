package com.callavel

import androidx.lifecycle.LiveData
import com.callavel.NewKotlin.Di.ViewModelFactory
import com.callavel.NewKotlin.Di.view.activity.KotlinPaymentListActivity
import com.callavel.NewKotlin.Di.viewmodel.LocationSearchViewModel
import com.callavel.NewKotlin.Di.viewmodel.PaymentListViewModel
import com.callavel.NewKotlin.Di.viewmodel.SplitFareRequestViewModel
import com.callavel.NewKotlin.Di.viewmodel.TripPageViewModel
import com.google.android.gms.maps.model.LatLng
import com.presentedby.klekt.utils.Resource
import com.presentedby.klekt.utils.Status
import dagger.android.AndroidInjection
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Issue 5: the view models of place search, payment list, split fare and trip page, as the app's ViewModelFactory
 * makes them, return the models built from the stand-ins' answers.
 */
@RunWith(RobolectricTestRunner::class)
class RepositoryViewModelsTest {
    private lateinit var factory: ViewModelFactory

    @Before
    fun setUp() {
        TestSupport.resetServers()
        TestSupport.signIn(RuntimeEnvironment.getApplication(), phone = "5550102")
        // Every injected screen gets the one factory of the Dagger graph BaseApp builds.
        val screen = Robolectric.buildActivity(KotlinPaymentListActivity::class.java).get()
        AndroidInjection.inject(screen)
        factory = screen.viewModelFactory
    }

    private fun <T> await(data: LiveData<Resource<T>>): Resource<T> {
        data.observeForever { }
        TestSupport.waitFor { data.value != null && data.value!!.status != Status.LOADING }
        return data.value!!
    }

    @Test
    fun locationRepository() {
        val vm = factory.create(LocationSearchViewModel::class.java)
        val places = "https://maps.googleapis.com/maps/api/place/"
        val found = await(vm.getaddressdata(places + "autocomplete/json?key=stub-places-key&input=ferry&location=37.77,-122.41"))
        assertEquals(listOf("Ferry Building" to "pl-ferry"), found.data!!.location_search.map { it.title to it.placeid })
        val city = await(vm.getCityAddress(places + "details/json?key=stub-places-key&placeid=pl-ferry"))
        assertEquals("37.7955" to "-122.3937", city.data!!.latitude to city.data!!.longitude)
        val saved = await(vm.getSavedaddress("u1001"))
        assertEquals(listOf("Home", "Work"), saved.data!!.savedaddress.map { it.title })
        assertEquals("37.7596", saved.data!!.savedaddress[0].latitude)
    }

    @Test
    fun paymentListRepository() {
        val vm = factory.create(PaymentListViewModel::class.java)
        val list = await(vm.getPaymentListdataFromServer())
        assertEquals("success", list.data!!.status)
        assertEquals(listOf("cash", "wallet", "paypal", "card2001"), list.data!!.payment_list.map { it.pay_code })
        val stored = vm.getPyamentListFromDataBase()
        TestSupport.waitFor { await(stored).data!!.size == 4 }
        val made = await(vm.MakePaymentDefault("cash", "cash"))
        assertEquals("1" to "Your default payment method is changed", made.data!!.status to made.data!!.message)
        val recharge = await(vm.MakewalletRecharge("5", "card2001"))
        assertEquals(listOf("0", "Your card was declined", "10.00"),
            recharge.data!!.run { listOf(status, message, wallet_amount) })
    }

    @Test
    fun splitFareRepository() {
        val vm = factory.create(SplitFareRequestViewModel::class.java)
        val accept = await(vm.getAcceptRequestData("u1003", "R1001", "accept", ""))
        assertEquals("2" to "Add a card to pay your share", accept.data!!.status to accept.data!!.message)
        val reject = await(vm.getRejectRequestData("u1003", "R1001"))
        assertEquals("1" to "You declined the split fare", reject.data!!.status to reject.data!!.message)
    }

    @Test
    fun tripPageRepository() {
        val vm = factory.create(TripPageViewModel::class.java)
        val trip = await(vm.getTripData("R1001")).data!!
        assertEquals("R1001", trip.Ride_id)
        assertEquals("Lena Novak", trip.general_array_list[0].driver_name)
        assertEquals(listOf("pickup", "drop"), trip.locationarraylist.map { it!!.type })
        assertEquals("Ben Okafor", trip.passengerarraylist[0]!!.name)
        val splits = await(vm.getSplitFareListData("R1001")).data!!
        assertEquals("S3001" to "Pending", splits.splitcostarraylist[0]!!.id to splits.splitcostarraylist[0]!!.split_cost_status)
        val reasons = await(vm.getTripCancelReason("R1001", "u1002")).data!!
        assertEquals("Driver is late" to "1", reasons.reasonlist[0].cancel_reason to reasons.reasonlist[0].id)
        val dropped = await(vm.getDropLocationChangeData("R1001", "u1002", "Ferry Building", "37.7955", "-122.3937", 1)).data!!
        assertEquals(listOf("1", "Drop location changed", "37.7955"), listOf(dropped.status, dropped.message, dropped.drop_latitude))
        assertEquals("Unknown stop", await(vm.getStopDeleteData("R1001", "u1002", "R1001-9", 2)).data!!.message)
        assertEquals("Unknown stop", await(vm.getStopLocationChangeData("R1001", "u1002", "R1001-9", "Pier 39", "37.8087", "-122.4098", 2)).data!!.message)
        assertEquals("Unknown split request", await(vm.getSplitCostDeleteData("S0000", "R1001", "u1002", 0)).data!!.message)
        val route = await(vm.getMapRouteData("0", LatLng(37.788, -122.4075), LatLng(37.8024, -122.4058), ArrayList())).data!!
        assertEquals(-1, route.resultCode)
        assertEquals(LatLng(37.788, -122.4075), route.points.first())
        assertEquals("success", await(vm.getLogoutResponse("u1002")).data!!.messasge)
    }

    @Test
    fun unknownRideReachesTheObserverAsAnError() {
        val missing = await(factory.create(TripPageViewModel::class.java).getTripData("R9999"))
        assertEquals(Status.ERROR to "Unknown ride", missing.status to missing.message)
    }
}
