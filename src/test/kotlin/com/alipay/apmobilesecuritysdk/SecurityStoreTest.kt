/*
 * Robolectric tests, under a plain Application, of string storage addressed either by context,
 * store name and key, or by system property name and key. Written values must read back and must
 * sit in private SharedPreferences or in the property's JSON in a form other than the plain text.
 * They must change form on each write, and must read null for blank names, a null context or
 * absent keys.
 */
package com.alipay.apmobilesecuritysdk

import android.app.Application
import android.content.Context
import com.alipay.apmobilesecuritysdk.f.a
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
        a.a(context, "store", "k", "v")
        a.a(context, "store", "k2", "值二")
        assertEquals("v", a.a(context, "store", "k"))
        assertEquals("值二", a.a(context, "store", "k2"))
        // Stored encrypted in the app's private storage, and only in the named store.
        val raw = context.getSharedPreferences("store", Context.MODE_PRIVATE).getString("k", null)
        assertTrue(raw != null && raw != "v")
        // The same key under another store name reads null, so stores do not share keys.
        assertNull(a.a(context, "other", "k"))
        assertNull(a.a(context, "store", "missing"))
        // The same value is encrypted anew on each write.
        a.a(context, "store", "k", "v")
        assertNotEquals(raw, context.getSharedPreferences("store", Context.MODE_PRIVATE).getString("k", null))
        assertEquals("v", a.a(context, "store", "k"))
    }

    @Test
    fun blankNamesAndContextGiveNullAndWriteNothing() {
        for (blank in listOf("", "  ")) {
            a.a(context, blank, "k", "v")
            a.a(context, "store", blank, "v")
            assertNull(a.a(context, blank, "k"))
            assertNull(a.a(context, "store", blank))
        }
        a.a(null as Context?, "store", "k", "v")
        assertNull(a.a(null as Context?, "store", "k"))
        // Robolectric resets preferences between tests, so "k" in "store" was never written in
        // this test and must still be null after the null-context write.
        assertNull(a.a(context, "store", "k"))
    }

    @Test
    fun propertyValuesAreReadDecryptedAndWrittenBesideTheOthers() {
        // A value as the store's writer encrypts it.
        a.a(context, "store", "k", "v")
        val encrypted = context.getSharedPreferences("store", Context.MODE_PRIVATE).getString("k", null)
        val stored = JSONObject().put("k", encrypted).toString()
        // The property holds a JSON object whose "k" is the encrypted text taken from the
        // preferences written just above.
        System.setProperty("apsec.test", stored)
        assertEquals("v", a.a("apsec.test", "k"))
        assertNull(a.a("apsec.test", "absent"))
        assertNull(a.a(" ", "k"))

        // Writing through the property form must add "k2" while keeping "k", and must not store
        // "k2" as plain text.
        a.a("apsec.test", "k2", "w")
        assertEquals("w", a.a("apsec.test", "k2"))
        assertEquals("v", a.a("apsec.test", "k"))
        assertNotEquals("w", JSONObject(System.getProperty("apsec.test")!!).getString("k2"))
    }
}
