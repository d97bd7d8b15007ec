/*
 * Tests the ADSL, Wi-Fi and ACS screens from the save button to the modem. Each test points
 * GlobalData at a fresh ModemStandIn port with atHome, builds a settings activity, fills its
 * fields and clicks save. saved() then idles the main looper until the button text shows an end
 * state, and the test compares the commands the server recorded. Waiting is needed because the
 * telnet work runs off the main thread and posts its result back.
 */
package ir.elnoza.apps.android.shatemodem;

import static ir.elnoza.apps.android.shatemodem.Phone.atHome;
import static ir.elnoza.apps.android.shatemodem.Phone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import modem.ModemStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The ADSL, Wi-Fi and ACS screens, driven from their save buttons to the modem stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * A new server is made before each test and closed after it, so commands(), sessions() and
     * ended() start from zero in every test.
     */
    private ModemStandIn modem;

    @Before
    public void startModem() throws Exception {
        modem = new ModemStandIn(0, "admin", "admin");
    }

    @After
    public void stopModem() throws Exception {
        modem.close();
    }

    private static String saved(Button save) throws InterruptedException {
        // The button text ends either at the success text or at a text that begins with the error
        // word. The caller then asserts which one it got, so a failure shows its message instead
        // of a time-out.
        await(() -> save.getText().toString().equals("ذخیره شد") || save.getText().toString().startsWith("خطا"));
        return save.getText().toString();
    }

    @Test
    public void adslSendsTheWanSettings() throws Exception {
        // The same ZyXEL model as the collision test in ModemRulesTest. With no reply set, the
        // first attempt uses index 3 and no replay follows. The screen sends the service name on
        // its own.
        atHome("ZyXEL", "DEL 1201", modem.port());
        SettingsAdsl screen = Robolectric.buildActivity(SettingsAdsl.class).setup().get();
        ((EditText) screen.findViewById(R.id.txtPppUserName)).setText("user1");
        ((EditText) screen.findViewById(R.id.txtPppPassword)).setText("pass1");
        ((EditText) screen.findViewById(R.id.txtVPI)).setText("8");
        ((EditText) screen.findViewById(R.id.txtVCI)).setText("81");
        // The four field values come back as "username user1", "password pass1", "vpi 8" and "vci
        // 81" in the recorded lines.
        Button save = screen.findViewById(R.id.btnSave);
        save.performClick();

        assertEquals("ذخیره شد", saved(save));
        assertEquals(List.of("wan node index 3", "wan node routeip on", "wan node wanip dynamic",
                "wan node nailedup on", "wan node ppp idletime 0", "wan node encap pppoe", "wan node mux llc",
                "wan node default_r enable", "wan node nat sua", "wan node ppp username user1",
                "wan node ppp password pass1", "wan node service SHATEL", "wan node vpi 8", "wan node vci 81",
                "wan node save"), modem.commands());
    }

    @Test
    public void adslRefusesAnEmptyUserName() throws Exception {
        atHome("ZyXEL", "DEL 1201", modem.port());
        SettingsAdsl screen = Robolectric.buildActivity(SettingsAdsl.class).setup().get();
        ((EditText) screen.findViewById(R.id.txtPppPassword)).setText("pass1");
        Button save = screen.findViewById(R.id.btnSave);
        save.performClick();
        // No button end state follows a refused form, so the test waits a fixed time and idles the
        // looper to show the toast. sessions() equal to 0 confirms the refusal happened before any
        // connection, and the button stays enabled.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("لطفا شناسه کاربری را وارد نمایید", ShadowToast.getTextOfLatestToast());
        assertTrue(save.isEnabled());
        assertEquals(0, modem.sessions());
    }

    @Test
    public void wifiSendsSsidChannelSecurityAndKey() throws Exception {
        atHome("TP-LINK", "TD-W8901N", modem.port());
        SettingsWifi screen = Robolectric.buildActivity(SettingsWifi.class).setup().get();
        ((EditText) screen.findViewById(R.id.txtSsidName)).setText("Home");
        ((EditText) screen.findViewById(R.id.txtWirelessPassword)).setText("12345678");
        ((Spinner) screen.findViewById(R.id.spinnerWifiChannel)).setSelection(13);
        Button save = screen.findViewById(R.id.btnSave);
        save.performClick();

        assertEquals("ذخیره شد", saved(save));
        // The SSID line is sent twice, before and after the security lines.
        assertEquals(List.of("rtwlan node index 1", "rtwlan node ssid \"Home\"", "rtwlan node channel 12",
                "rtwlan node authmode wpapsk", "rtwlan node encryptype aes", "rtwlan node wpapsk 12345678",
                "rtwlan node ssid \"Home\"", "rtwlan node save"), modem.commands());
    }

    @Test
    public void acsSendsTheTr069Values() throws Exception {
        // Only the ACS URL is set. The other expected lines read their values back from
        // GlobalData, so the test does not depend on the stored defaults.
        GlobalData g = atHome("ZyXEL", "DEL 1202", modem.port());
        g.setAcsUrl("http://127.0.0.1:7547");
        SettingsAcs screen = Robolectric.buildActivity(SettingsAcs.class).setup().get();
        Button save = screen.findViewById(R.id.btnSave);
        save.performClick();

        assertEquals("ذخیره شد", saved(save));
        assertEquals(List.of("cwmpcmd set active " + g.getSwitchOn(),
                "cwmpcmd set acsUrl \"http://127.0.0.1:7547\"",
                "cwmpcmd set username \"" + g.getAcsUsername() + "\"",
                "cwmpcmd set password \"" + g.getAcsPassword() + "\"",
                "cwmpcmd set reqpath \"" + g.getCpePath() + "\"",
                "cwmpcmd set reqport " + g.getCpePort(),
                "cwmpcmd set requsername \"" + g.getCpeUsername() + "\"",
                "cwmpcmd set reqpassword \"" + g.getCpePassword() + "\"",
                "cwmpcmd set periodicEnable " + g.getPeriodicEnable(),
                "cwmpcmd set informInterval " + g.getPeriodicInterval(),
                "cwmpcmd set save"), modem.commands());
        // Waits until the server sees the session end, which checks that the save job closes its
        // connection after the last command.
        await(() -> modem.ended() == 1);
    }
}
