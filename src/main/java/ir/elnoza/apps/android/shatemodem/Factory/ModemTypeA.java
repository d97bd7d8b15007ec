/*
 * Drives a modem over a telnet session, turning each IModem call into one or more text commands
 * and treating a null reply from sendCommand as failure. connect must run first, since every other
 * method uses the session it opens, and login follows. WAN setters record the values they send, so
 * wanSave can replay them on index 1 when the device rejects the save. ssid likewise keeps its
 * value so wifiKey can resend it after changing the key.
 */
package ir.elnoza.apps.android.shatemodem.Factory;

import android.content.Context;

import ir.elnoza.apps.android.shatemodem.Other.Functions;
import ir.elnoza.apps.android.shatemodem.Utility.TelnetConnection;

public class ModemTypeA implements IModem {

    TelnetConnection tel = null;
    Functions f = new Functions();

    /**
     * Last WAN and WLAN values sent; they start null or 0 and are only filled by the matching
     * setters, which wanSave and wifiKey reuse.
     */
    String encapsulation = null;
    String pppUsername = null;
    String pppPassword = null;
    String serviceName = null;
    long vpi, vci;
    String ssid = null;

    @Override
    public boolean connect(String ipAddress, int port) {
        f.log("connect");
        tel = new TelnetConnection();
        // A fresh TelnetConnection replaces tel on each call; until connect has run, tel is null
        // and any other method throws NullPointerException.
        return tel.connectToServer(ipAddress, port);
    }

    @Override
    public boolean login(String userName, String password) {
        f.log("login");
        return tel.Login(userName, password);
    }

    @Override
    public boolean wanInitialize() {
        // The && chain stops at the first command whose reply is null and returns false, so later
        // commands are not sent; this variant always starts on WAN node index 3.
        return tel.sendCommand("wan node index 3", 5000) != null &&
                tel.sendCommand("wan node routeip on", 5000) != null &&
                tel.sendCommand("wan node wanip dynamic", 5000) != null &&
                tel.sendCommand("wan node nailedup on", 5000) != null &&
                tel.sendCommand("wan node ppp idletime 0", 5000) != null;
    }

    @Override
    public boolean wanInitialize(String index) {
        return tel.sendCommand("wan node index " + index, 5000) != null &&
                tel.sendCommand("wan node routeip on", 5000) != null &&
                tel.sendCommand("wan node wanip dynamic", 5000) != null &&
                tel.sendCommand("wan node nailedup on", 5000) != null &&
                tel.sendCommand("wan node ppp idletime 0", 5000) != null;
    }

    @Override
    public boolean encapsulation(String encapsulation) {
        this.encapsulation = encapsulation;
        // The encapsulation is always set to pppoe; the argument only supplies the mux value.
        return tel.sendCommand("wan node encap pppoe", 5000) != null &&
                tel.sendCommand("wan node mux " + encapsulation, 5000) != null;
    }

    @Override
    public boolean enableDefaultRoute() {
        return tel.sendCommand("wan node default_r enable", 5000) != null;
    }

    @Override
    public boolean enableNat() {
        return tel.sendCommand("wan node nat sua", 5000) != null;
    }

    @Override
    public boolean pppUserName(String pppUserName) {
        this.pppUsername = pppUserName;
        return tel.sendCommand("wan node ppp username " + pppUserName, 5000) != null;
    }

    @Override
    public boolean pppPassword(String pppPassword) {
        this.pppPassword = pppPassword;
        return tel.sendCommand("wan node ppp password " + pppPassword, 5000) != null;
    }

    @Override
    public boolean serviceName(String serviceName) {
        this.serviceName = serviceName;
        return tel.sendCommand("wan node service " + serviceName, 5000) != null;
    }

    @Override
    public boolean vpiVci(long vpi, long vci) {
        this.vpi = vpi;
        this.vci = vci;
        return tel.sendCommand("wan node vpi " + vpi, 5000) != null &&
                tel.sendCommand("wan node vci " + vci, 5000) != null;
    }

    @Override
    public boolean wanSave() {
        String res = tel.sendCommand("wan node save", 5000);
        if (res != null) {
            // Either text in the reply marks the save on the current index as failed, which
            // triggers the retry below.
            if (res.contains("sitename is not configured") ||
                    res.contains("collision")) {
                f.log("trying with index 1");
                /*saving on the default index failed, so the stored
                WAN settings are applied again on index 1*/
                wanInitialize("1");
                // The replay uses whatever the earlier setters stored; each replayed call's result
                // is ignored and only the reply to the second save decides the return value.
                encapsulation(encapsulation);
                enableDefaultRoute();
                enableNat();
                pppUserName(pppUsername);
                pppPassword(pppPassword);
                serviceName(serviceName);
                vpiVci(vpi, vci);
                return (tel.sendCommand("wan node save", 5000) != null);
            }
            // Any other non-null reply counts as a successful save.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean disconnect() {
        tel.disconnect();
        return true;
    }

    @Override
    public boolean wlanInitialize() {
        return (tel.sendCommand("rtwlan node index 1", 5000) != null);
    }

    @Override
    public boolean ssid(String ssid) {
        this.ssid = ssid;
        // The SSID is sent inside double quotes, as are the ACS and CPE strings below, while
        // numbers are sent bare.
        return (tel.sendCommand("rtwlan node ssid \"" + ssid + "\"", 5000) != null);
    }

    @Override
    public boolean wifiKey(String key, Context ctx) {
        if (ssid != null) {
            // ctx is not used here; when ssid has run before, the stored SSID is sent again after
            // the key, and both must succeed.
            return (tel.sendCommand("rtwlan node wpapsk " + key, 5000) != null &&
                    ssid(ssid));
        } else {
            return (tel.sendCommand("rtwlan node wpapsk " + key, 5000) != null);
        }
    }

    @Override
    public boolean channel(int channel) {
        return tel.sendCommand("rtwlan node channel " + channel, 5000) != null;
    }

    @Override
    public boolean securityMode(String securityMode) {
        // Whatever auth mode is passed, the encryption type is always set to aes.
        return tel.sendCommand("rtwlan node authmode " + securityMode, 5000) != null &&
                tel.sendCommand("rtwlan node encryptype aes", 5000) != null;
    }

    @Override
    public boolean wlanSave() {
        return tel.sendCommand("rtwlan node save", 5000) != null;
    }

    @Override
    public boolean reboot() {
        return tel.sendCommand("sys reboot", 5000) != null;
    }

    @Override
    public boolean resetFactory() {
        boolean flag = false;
        String res = tel.sendCommand("sys romreset", 5000);
        // The reset counts only when the reply ends with a question mark, read as a confirmation
        // prompt that is answered with yes; the reply to yes is not checked.
        if (res != null && res.endsWith("?")) {
            tel.sendCommand("yes", 5000);
            flag = true;
        }
        return flag;
    }

    @Override
    public float downStream() {
        String res = tel.sendCommand("show wan adsl linedata near", 5000);
        if (res == null) {
            return 0;
        } else if (res.contains("adsl modem not up")) {
            return -1;
        }
        // The margin is read from the third line of the reply. For a line "Noise Margin
        // Downstream: 12.5 dB", lowercasing, removing the label and "db", and trimming leave
        // "12.5", which parses to 12.5f. Fewer than three lines throws
        // ArrayIndexOutOfBoundsException; leftover text throws NumberFormatException.
        String[] lines = res.split("\n");
        String line = lines[2];
        return Float.valueOf(line.toLowerCase().replace("noise margin downstream:", "").replace("db", "").trim());
    }

    @Override
    public float upStream() {
        String res = tel.sendCommand("show wan adsl linedata far", 5000);
        if (res == null) {
            return 0;
        } else if (res.contains("adsl modem not up")) {
            return -1;
        }
        String[] lines = res.split("\n");
        String line = lines[2];
        // Same third-line parsing as downStream, with the upstream label removed instead.
        return Float.valueOf(line.toLowerCase().replace("noise margin upstream:", "").replace("db", "").trim());
    }

    @Override
    public boolean switchOn(String active) {
        return tel.sendCommand("sys cwmp switch " + active, 5000) != null;
    }

    @Override
    public boolean acsUrl(String url) {
        return tel.sendCommand("sys cwmp acsurl " + "\"" + url + "\"", 5000) != null;
    }

    @Override
    public boolean acsUsername(String username) {
        return tel.sendCommand("sys cwmp acsusername " + "\"" + username + "\"", 5000) != null;
    }

    @Override
    public boolean acsPassword(String password) {
        return tel.sendCommand("sys cwmp acspassword " + "\"" + password + "\"", 5000) != null;
    }

    @Override
    public boolean cpePath(String path) {
        return tel.sendCommand("sys cwmp cpepath " + "\"" + path + "\"", 5000) != null;
    }

    @Override
    public boolean cpePort(int port) {
        return tel.sendCommand("sys cwmp cpeport " + port, 5000) != null;
    }

    @Override
    public boolean cpeUsername(String username) {
        return tel.sendCommand("sys cwmp cpeusername " + "\"" + username + "\"", 5000) != null;
    }

    @Override
    public boolean cpePassword(String password) {
        return tel.sendCommand("sys cwmp cpepassword " + "\"" + password + "\"", 5000) != null;
    }

    @Override
    public boolean periodicEnable(String active) {
        return tel.sendCommand("sys cwmp prdenable " + active, 5000) != null;
    }

    @Override
    public boolean periodicInterval(long interval) {
        return tel.sendCommand("sys cwmp prdinterval " + interval, 5000) != null;
    }

    @Override
    public boolean acsSave() {
        return true;
    }
}
