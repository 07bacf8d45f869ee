/*
 * Tests the personalized-ad consent flow against BackendStandIn. Each new choice is stored and
 * posted as a JSON record, a repeated choice is not, a reply is parsed back into records, and a
 * missing network stores without sending. The last two tests check the country lookups from SIM
 * and network codes and from the operator's MCC.
 */
package com.c.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import app.db.UploadRecord;
import app.device.ConsentStore;
import app.device.DeviceInfo;
import app.net.ResponseHandler;
import app.sdk.SdkInfo;

import backend.BackendStandIn;
import backend.ConsentBackend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import common.util.MccUtils;
import common.util.RegionUtils;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.garrobex.HttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalAdConsentTest {
    /** BuildConfig.GDPR_REPORT_HOST, which SylaTecInitProvider hands to setBaseUrl. */
    static final String HOST = "https://analytics-pri-api.gamesdk.example";

    private Context context;
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SdkInfo.init(context);
        PersonalAdConsent.setBaseUrl(HOST);
        standIn = BackendStandIn.start();
        standIn.clear();
    }

    private JsonObject reported(boolean agree) throws Exception {
        // Cleared before the call, so the await below can only match this choice's upload.
        standIn.clear();
        // true only when the choice is new and, per the no-network test, a network is available.
        assertTrue(PersonalAdConsent.setPersonalizedAdAgree(context, agree));
        assertEquals(agree, ConsentStore.isPersonalizedAdEnabled(context));
        BackendStandIn.Exchange exchange = standIn.await(ConsentBackend.PATH, 10_000);
        assertNotNull("no consent upload", exchange);
        return JsonParser.parseString(new String(exchange.body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void agreeAndDisagreeAreStoredAndReported() throws Exception {
        JsonObject upload = reported(true);
        JsonObject record = upload.getAsJsonArray("results").get(0).getAsJsonObject();
        // An agree record carries id FDS_1001 with status 1; disagree sends 0 further down.
        assertEquals("FDS_1001", record.get("f_id").getAsString());
        assertEquals(1, record.get("status").getAsInt());
        assertEquals(SdkInfo.getClientId(), upload.get("client_id").getAsString());
        assertEquals(context.getPackageName(), upload.get("package_name").getAsString());

        // The same choice again is neither stored anew nor sent.
        standIn.clear();
        assertFalse(PersonalAdConsent.setPersonalizedAdAgree(context, true));

        // reported clears the exchanges again, so this parses the disagree upload, not an earlier
        // one.
        record = reported(false).getAsJsonArray("results").get(0).getAsJsonObject();
        assertEquals(0, record.get("status").getAsInt());
    }

    @Test
    public void replyIsReadIntoTheRecordsSent() {
        List<UploadRecord> sent = Collections.singletonList(new UploadRecord("FDS_1001", "MDS_2003", 1));
        // Runs the upload request synchronously through HttpClient and reads the parsed list from
        // the result's body.
        List<UploadRecord> got = new HttpClient<>(context, new UploadRequest(context, sent, HOST),
                new ResponseHandler(context)).execute().body;
        assertNotNull(got);
        // The dataId and status come back as sent, here MDS_2003 and 1.
        assertEquals("MDS_2003", got.get(0).dataId);
        assertEquals(1, got.get(0).status);
        assertTrue(got.get(0).uploadTime > 0);
        // Without a base address the upload still goes over https.
        assertTrue(new UploadRequest(context, sent, null).getUrl().startsWith("https://api.example/"));
    }

    @Test
    public void withoutNetworkTheChoiceIsStoredButNotSent() throws Exception {
        // No active network info is how the shadow reports the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // false although the choice is stored, so the return value alone does not tell whether the
        // choice was saved.
        assertFalse(PersonalAdConsent.setPersonalizedAdAgree(context, true));
        assertTrue(ConsentStore.isPersonalizedAdEnabled(context));
        // Gives any upload that did start time to arrive before checking that none did.
        Thread.sleep(300);
        assertTrue(standIn.received().isEmpty());
    }

    @Test
    public void countryFromSimNetworkOrLocaleAndEurope() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso("de");
        assertTrue(RegionUtils.isEuropeCountry(DeviceInfo.getCountryCode(context)));
        shadowOf(tm).setSimCountryIso("");
        shadowOf(tm).setNetworkCountryIso("us");
        // With the SIM code empty the network code is used, returned in upper case.
        assertEquals("US", DeviceInfo.getCountryCode(context));
        assertFalse(RegionUtils.isEuropeCountry("US"));
        assertFalse(RegionUtils.isEuropeCountry(null));
    }

    @Test
    public void mccMapsToItsCountry() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The country comes from the first three digits, the MCC: 460 gives CN.
        shadowOf(tm).setNetworkOperator("46001");
        assertEquals("CN", MccUtils.getCountryCode(context));
        shadowOf(tm).setSimOperator("26201");
        // A SIM operator, 262 here, wins over the network one.
        assertEquals("DE", MccUtils.getCountryCode(context));
        shadowOf(tm).setSimOperator("99901");
        // An unknown SIM MCC gives an empty string rather than falling back to the network's 460.
        assertEquals("", MccUtils.getCountryCode(context));
    }
}
