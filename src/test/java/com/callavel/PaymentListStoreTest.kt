package com.callavel

import android.app.Application
import com.callavel.NewKotlin.Di.module.AppModule
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import java.util.concurrent.Executors

/** The payment methods the app caches are stored and read back through the Room database AppModule opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentListStoreTest {
    private fun method(title: String, payCode: String, isDefault: String) =
        NewPaymentTypeModel(title, "card", payCode, "c$payCode", "4242", "visa", "Ann", "12", "2030", isDefault, "")

    @Test
    fun savedMethodsAreReadBackAndReplacedByPayCode() {
        val db = AppModule().provideDb(RuntimeEnvironment.getApplication())
        val dao = db.paymentlistDao()
        Executors.newSingleThreadExecutor().submit {
            dao.insertpaymentlist(listOf(method("Visa", "1", "No"), method("Cash", "2", "Yes")))
            dao.insertpaymentlist(listOf(method("Visa 2", "1", "Yes")))
        }.get()
        var seen: List<NewPaymentTypeModel>? = null
        dao.getPaymentlist().observeForever { seen = it }
        for (i in 0 until 50) {
            if (seen != null) break
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("Visa 2" to "Yes", "Cash" to "Yes"), seen!!.sortedBy { it.pay_code }.map { it.payment_title to it.is_default })
        Executors.newSingleThreadExecutor().submit { dao.deleteAll() }.get()
    }
}
