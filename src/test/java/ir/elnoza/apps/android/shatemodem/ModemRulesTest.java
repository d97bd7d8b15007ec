package ir.elnoza.apps.android.shatemodem;

import static ir.elnoza.apps.android.shatemodem.Phone.atHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import ir.elnoza.apps.android.shatemodem.Factory.FactoryModem;
import ir.elnoza.apps.android.shatemodem.Factory.IModem;
import ir.elnoza.apps.android.shatemodem.Factory.ModemTypeA;
import ir.elnoza.apps.android.shatemodem.Factory.ModemTypeB;
import ir.elnoza.apps.android.shatemodem.Factory.ModemTypeC;
import ir.elnoza.apps.android.shatemodem.Factory.ModemTypeD;
import ir.elnoza.apps.android.shatemodem.Factory.ModemTypeE;
import ir.elnoza.apps.android.shatemodem.Utility.TelnetConnection;

import modem.ModemStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules under the jobs: the model mapping, each command set's branches, the telnet session, the forms. */
@RunWith(RobolectricTestRunner.class)
public class ModemRulesTest {

    /**
     * Creates the modem for the brand and model, then connects and logs in, and fails the test if
     * either step fails. The credentials must match the "admin"/"admin" pair that each server in
     * this class is started with, or login returns false.
     */
    private static IModem session(ModemStandIn modem, String brand, String model) {
        IModem m = FactoryModem.createModem(brand, model);
        assertTrue(m.connect("127.0.0.1", modem.port()));
        assertTrue(m.login("admin", "admin"));
        return m;
    }

    /**
     * The expected command lists below show how these values come out: "llc" becomes the mux or
     * encapsulation word, VPI 0 and VCI 35 give "0/35" or "vpi 0"/"vci 35", and "u"/"p" are sent
     * as the PPP username and password.
     */
    private static void fillWan(IModem m) {
        m.wanInitialize();
        m.encapsulation("llc");
        m.enableDefaultRoute();
        m.enableNat();
        m.pppUserName("u");
        m.pppPassword("p");
        m.vpiVci(0, 35);
    }

    @Test
    public void everyListedModelHasItsCommandSet() {
        // For each of the eight brands, the brand is stored on the application before Models is
        // built, because that screen lists the models of the stored brand. Each row's tag holds
        // the model string, so every listed model must map to a non-null command set.
        for (String brand : new String[]{"ZyXEL", "TP-LINK", "D-Link", "Zoltrix", "ASUS", "Alfex", "GNET", "CNet"}) {
            Phone.app().setBrand(brand);
            ListView models = Robolectric.buildActivity(Models.class).setup().get().findViewById(R.id.listModems);
            for (int i = 0; i < models.getCount(); i++) {
                String model = (String) models.getAdapter().getView(i, null, models).getTag();
                assertNotNull(brand + " " + model, FactoryModem.createModem(brand, model));
            }
        }
        // These spot checks pin models to types where the choice is not plain. For example,
        // "DSL-2730U" and "DSL-2730U Old" map to different types.
        assertTrue(FactoryModem.createModem("ZyXEL", "P-660HW-T1 v3") instanceof ModemTypeB);
        assertTrue(FactoryModem.createModem("ZyXEL", "DEL 1312") instanceof ModemTypeD);
        assertTrue(FactoryModem.createModem("D-Link", "DSL-2730U") instanceof ModemTypeE);
        assertTrue(FactoryModem.createModem("D-Link", "DSL-2730U Old") instanceof ModemTypeC);
        assertTrue(FactoryModem.createModem("GNET", "AD544") instanceof ModemTypeA);
        // The mapping depends on the brand as well as the model: TD-W8901N gets no command set
        // under ZyXEL, but SettingsJobsTest runs it under TP-LINK. An unknown brand also gives
        // null.
        assertNull(FactoryModem.createModem("ZyXEL", "TD-W8901N"));
        assertNull(FactoryModem.createModem("Netgear", "DEL 1201"));
    }

    @Test
    public void typeAReplaysTheWanOnIndexOneAfterACollision() throws Exception {
        // Port 0 lets the system pick a free port, which session() reads back through
        // modem.port().
        try (ModemStandIn modem = new ModemStandIn(0, "admin", "admin")) {
            // The reply rule matches every "wan node save", so the second save is answered
            // "collision" too. Even so, wanSave returns true and the list ends after that second
            // save, which shows the replay on index 1 happens once. The subList starts at the
            // first save, so the earlier WAN lines are skipped.
            modem.reply("wan node save", "collision");
            IModem m = session(modem, "ZyXEL", "DEL 1201");
            fillWan(m);
            m.serviceName("SHATEL");
            assertTrue(m.wanSave());
            List<String> sent = modem.commands();
            assertEquals(List.of("wan node save", "wan node index 1", "wan node routeip on", "wan node wanip dynamic",
                    "wan node nailedup on", "wan node ppp idletime 0", "wan node encap pppoe", "wan node mux llc",
                    "wan node default_r enable", "wan node nat sua", "wan node ppp username u",
                    "wan node ppp password p", "wan node service SHATEL", "wan node vpi 0", "wan node vci 35",
                    "wan node save"), sent.subList(sent.indexOf("wan node save"), sent.size()));
        }
    }

    @Test
    public void typeBNeedsSaveOkAndRejoinsToSendTheSsid() throws Exception {
        try (ModemStandIn modem = new ModemStandIn(23, "admin", "admin")) {
            GlobalData g = atHome("ZyXEL", "P-660HW-T1 v3", 23);
            IModem m = session(modem, "ZyXEL", "P-660HW-T1 v3");
            // With no reply set, the server answers with only the prompt, and this type reports
            // failure. It needs the exact "save ok" text before wanSave returns true.
            assertFalse(m.wanSave());
            modem.reply("wan node save", "wan node: save ok");
            assertTrue(m.wanSave());

            // The SSID is sent only after the security lines. sessions() equals 2 because wifiKey
            // opens a new session for them. subList(2, …) skips the two "wan node save" lines from
            // the earlier calls; the login exchange is never recorded as a command.
            m.ssid("NewNet");
            assertTrue(m.wifiKey("12345678", g));
            assertEquals(2, modem.sessions());
            List<String> sent = modem.commands();
            assertEquals(List.of("wcfg security 1 mode wpapsk", "wcfg security 1 passphrase 12345678",
                    "wcfg security 1 save", "wcfg ssid 1 ssid \"NewNet\"", "wcfg ssid 1 save"),
                    sent.subList(2, sent.size()));
        }
    }

    @Test
    public void typeCDeletesEachListedInterfaceBeforeItsAdd() throws Exception {
        // The fourth argument makes the server prompt with "$" instead of the default ">".
        try (ModemStandIn modem = new ModemStandIn(0, "admin", "admin", "$")) {
            // The table has two header lines and two interface rows. Only the names from the rows,
            // pppoe1 and br0, are deleted, each followed by "config save". The new PPPoE interface
            // is then added and enabled.
            modem.reply("show wan interface", "WAN Interface Table:\r\n"
                    + "Interface VPI/VCI Encap DRoute Protocol IP Address Gateway Status\r\n"
                    + "pppoe1    0/35    LLC   On     PPPoE    0.0.0.0    0.0.0.0  Down\r\n"
                    + "br0       8/81    LLC   Off    Bridge   0.0.0.0    0.0.0.0  Up");
            IModem m = session(modem, "D-Link", "DSL-2740U");
            fillWan(m);
            assertTrue(m.wanSave());
            // The full list starts at "show wan interface". This shows that wanInitialize and the
            // field setters in fillWan send nothing; all commands go out in wanSave.
            assertEquals(List.of("show wan interface", "config wan interface delete pppoe1", "config save",
                    "config wan interface delete br0", "config save",
                    "config wan interface add pppoe vpi 0 vci 35 encapsulation llc napt on username u password p"
                            + " connecttype continuous defaultgw on bridge-setting disable",
                    "config wan interface modify pppoe1 enable", "config save"), modem.commands());
        }
    }

    @Test
    public void typeESendsTheWanAndTr069InOneLineEach() throws Exception {
        try (ModemStandIn modem = new ModemStandIn(0, "admin", "admin")) {
            // The empty reply to "wan show" still leads to "wan del PVC:0/35". The PVC comes from
            // the VPI and VCI that fillWan set, not from the modem's listing.
            IModem m = session(modem, "D-Link", "DSL-2750U");
            fillWan(m);
            assertTrue(m.wanSave());
            m.acsUrl("http://127.0.0.1:7547");
            m.acsUsername("acs");
            m.acsPassword("secret");
            m.periodicInterval(3600);
            assertTrue(m.acsSave());
            // The tr069 request line carries admin/admin, not the "acs"/"secret" pair set above.
            // The config line puts the interval first, then the URL, the ACS username and the
            // password.
            assertEquals(List.of("wan show", "wan del PVC:0/35",
                    "wan add pppoe 0 35 llc nat enable username u password p dialup AlwaysOn",
                    "tr069 request enable username admin password admin",
                    "tr069 config 3600 http://127.0.0.1:7547 acs secret"), modem.commands());
        }
    }

    @Test
    public void telnetRefusesABadLoginAndAnErrorReply() throws Exception {
        try (ModemStandIn modem = new ModemStandIn(0, "admin", "admin")) {
            // The prefix "sys" also matches "sys hello", so that command gets "Unknown command".
            // sendCommand returns null for it, but returns a non-null result for the save, whose
            // reply is empty.
            modem.reply("sys", "Unknown command");
            // Each refusal text is tried in turn. After a refusal the server sends no prompt, and
            // Login must return false for both wordings.
            for (String refusal : new String[]{"login incorrect", "Invalid password"}) {
                modem.refuse(refusal);
                TelnetConnection refused = new TelnetConnection();
                assertTrue(refused.connectToServer("127.0.0.1", modem.port()));
                assertFalse(refusal, refused.Login("admin", "wrong"));
                refused.disconnect();
            }

            TelnetConnection tel = new TelnetConnection();
            assertTrue(tel.connectToServer("127.0.0.1", modem.port()));
            assertTrue(tel.Login("admin", "admin"));
            assertNull(tel.sendCommand("sys hello", 5000));
            assertNotNull(tel.sendCommand("wan node save", 5000));
            tel.disconnect();
        }
    }

    @Test
    public void formsGiveTheirValidateCodes() {
        SettingsAdsl adsl = Robolectric.buildActivity(SettingsAdsl.class).setup().get();
        // These are examples of ADSL validator codes. A username of only a space counts as missing
        // (2), an empty password gives 4, VPI 36 gives 6, VCI 31 with VPI 0 gives 7, and empty VPI
        // and VCI pass with 0.
        assertEquals(2, adsl.validate(" ", "p", "", ""));
        assertEquals(4, adsl.validate("u", "", "", ""));
        assertEquals(6, adsl.validate("u", "p", "36", ""));
        assertEquals(7, adsl.validate("u", "p", "0", "31"));
        assertEquals(0, adsl.validate("u", "p", "", ""));

        SettingsWifi wifi = Robolectric.buildActivity(SettingsWifi.class).setup().get();
        // These are examples of Wi-Fi validator codes. An empty name and key give 1, a 7-character
        // key gives 2, a name with no key gives 3, and channel -1 gives 4. An empty name with an
        // 8-character key on channel 0 passes.
        assertEquals(1, wifi.validate("", "", 6));
        assertEquals(2, wifi.validate("Home", "1234567", 6));
        assertEquals(3, wifi.validate("Home", "", 6));
        assertEquals(4, wifi.validate("", "12345678", -1));
        assertEquals(0, wifi.validate("", "12345678", 0));
    }
}
