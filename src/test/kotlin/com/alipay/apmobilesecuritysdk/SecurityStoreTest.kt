package com.alipay.apmobilesecuritysdk

import android.app.Application
import android.content.Context
import com.alipay.apmobilesecuritysdk.f.a_2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecurityStoreTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun storeRoundTripKeepsValuesEncryptedAndPerStore() {
        a_2.a(context, "store", "k", "v")
        a_2.a(context, "store", "k2", "值二")
        assertEquals("v", a_2.a(context, "store", "k"))
        assertEquals("值二", a_2.a(context, "store", "k2"))
        // Stored encrypted in the app's private storage, and only in the named store.
        val raw = context.getSharedPreferences("store", Context.MODE_PRIVATE).getString("k", null)
        assertTrue(raw != null && raw != "v")
        assertNull(a_2.a(context, "other", "k"))
        assertNull(a_2.a(context, "store", "missing"))
        // The same value is encrypted anew on each write.
        a_2.a(context, "store", "k", "v")
        assertNotEquals(raw, context.getSharedPreferences("store", Context.MODE_PRIVATE).getString("k", null))
        assertEquals("v", a_2.a(context, "store", "k"))
    }

    @Test
    fun blankNamesAndContextGiveNullAndWriteNothing() {
        for (blank in listOf("", "  ")) {
            a_2.a(context, blank, "k", "v")
            a_2.a(context, "store", blank, "v")
            assertNull(a_2.a(context, blank, "k"))
            assertNull(a_2.a(context, "store", blank))
        }
        a_2.a(null as Context?, "store", "k", "v")
        assertNull(a_2.a(null as Context?, "store", "k"))
        assertNull(a_2.a(context, "store", "k"))
    }

    @Test
    fun propertyValuesAreReadDecryptedAndWrittenBesideTheOthers() {
        // A value as the store's writer encrypts it.
        a_2.a(context, "store", "k", "v")
        val encrypted = context.getSharedPreferences("store", Context.MODE_PRIVATE).getString("k", null)
        val stored = JSONObject().put("k", encrypted).toString()
        System.setProperty("apsec.test", stored)
        assertEquals("v", a_2.a("apsec.test", "k"))
        assertNull(a_2.a("apsec.test", "absent"))
        assertNull(a_2.a(" ", "k"))

        a_2.a("apsec.test", "k2", "w")
        assertEquals("w", a_2.a("apsec.test", "k2"))
        assertEquals("v", a_2.a("apsec.test", "k"))
        assertNotEquals("w", JSONObject(System.getProperty("apsec.test")!!).getString("k2"))
    }
}
