/*
 * Configures another modem model over Telnet. Most setters only store values in fields, and a few
 * methods send the commands. wanSave deletes the PVC given by vpiVci and adds a PPPoE connection
 * built from the stored encapsulation, NAT text and PPP credentials. ssid and channel are applied
 * only inside wifiKey. It sends the new key, rejoins the phone's current WiFi network with that
 * key, then reconnects, logs in again and sends the channel and SSID, so ssid and channel must be
 * called before wifiKey. acsSave builds its tr069 command from the stored ACS values and interval,
 * so those setters must run before it.
 */
package ir.elnoza.apps.android.shatemodem.Factory;

import android.content.Context;

import ir.elnoza.apps.android.shatemodem.Data.SharedPref;
import ir.elnoza.apps.android.shatemodem.GlobalData;
import ir.elnoza.apps.android.shatemodem.Other.Functions;
import ir.elnoza.apps.android.shatemodem.Utility.Network;
import ir.elnoza.apps.android.shatemodem.Utility.TelnetConnection;

public class ModemTypeE implements IModem {
    long vpi, vci;
    /**
     * Read only by wanSave. A field that was never set is joined into the add command as the text
     * null.
     */
    String encapsulation, pppUsername, pppPassword, enableNat;
    Network network;
    TelnetConnection tel = null;
    Functions f = new Functions();
    /**
     * ssid and channel are sent only inside wifiKey, and only when ssid is non-null. channel stays
     * 0 if channel() was never called.
     */
    String ssid = null;
    int channel = 0;
    /**
     * Read only by acsSave. perInterval is 0 and the ACS strings are null until their setters run.
     */
    long perInterval = 0;
    String acsUrl = null, acsUsername = null, acsPassword = null;

    @Override
    public boolean connect(String ipAddress, int port) {
        f.log("connect");
        tel = new TelnetConnection();
        return tel.connectToServer(ipAddress, port);
    }

    @Override
    public boolean login(String userName, String password) {
        f.log("login");
        return tel.Login(userName, password);
    }

    @Override
    public boolean wanInitialize() {
        // No command is needed before the WAN setters on this model, so both variants just report
        // success.
        return true;
    }

    @Override
    public boolean wanInitialize(String index) {
        return true;
    }

    @Override
    public boolean encapsulation(String mode) {
        encapsulation = mode;
        return true;
    }

    @Override
    public boolean enableDefaultRoute() {
        // wanSave sends no default-route option, so this only reports success.
        return true;
    }

    @Override
    public boolean enableNat() {
        enableNat = "nat enable";
        return true;
    }

    @Override
    public boolean pppUserName(String username) {
        pppUsername = username;
        return true;
    }

    @Override
    public boolean pppPassword(String pppPassword) {
        this.pppPassword = pppPassword;
        return true;
    }

    @Override
    public boolean serviceName(String serviceName) {
        return true;
    }

    @Override
    public boolean vpiVci(long vpi, long vci) {
        this.vpi = vpi;
        this.vci = vci;
        return true;
    }

    @Override
    public boolean wanSave() {
        boolean result = false;
        try {
            // The reply is searched for vpi/vci, for example 0/35, but a match is only logged. The
            // delete of PVC:0/35 is sent either way, so an existing PVC is replaced. A null reply
            // throws here; the catch logs it and false is returned.
            String res = tel.sendCommand("wan show", 10000);
            if (res.contains(vpi + "/" + vci)) {
                f.log("already exists");
            }
            tel.sendCommand("wan del PVC:" + vpi + "/" + vci, 10000);
            // With vpi 0, vci 35, encapsulation llc, enableNat called and PPP credentials U and P,
            // the command reads: wan add pppoe 0 35 llc nat enable username U password P dialup
            // AlwaysOn.
            String str = "wan add pppoe " + vpi + " " + vci + " " + encapsulation + " " + enableNat + " username " +
                    pppUsername + " password " + pppPassword + " dialup AlwaysOn";
            res = tel.sendCommand(str, 10000);

            if (res != null)
                result = true;
        } catch (Exception e) {
            f.log(e.getMessage());
        }
        return result;
    }

    @Override
    public boolean disconnect() {
        tel.disconnect();
        try {
            // Blocks the calling thread for 2000 ms after closing. An interrupt is printed, and
            // true is still returned.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean wlanInitialize() {
        return true;
    }

    @Override
    public boolean ssid(String ssid) {
        this.ssid = ssid;
        return true;
    }

    @Override
    public boolean wifiKey(String preSharedKey, Context context) {
        boolean result = false;
        try {
            // context must be the GlobalData application object. Anything else throws
            // ClassCastException, which the catch logs, and false is returned.
            GlobalData g = (GlobalData) context;
            network = new Network(context);
            SharedPref sharedPref = new SharedPref(context);
            String currentWifi = network.getCurrentWiFi();
            // Nothing is sent when the phone reports no current WiFi network, and result stays
            // false.
            if (currentWifi != null) {
                // changing the key drops the connection, so reconnect with the new key before going on
                tel.sendCommand("wlan config 1 encryption wpa auto TKIPAES psk 100 " + preSharedKey,5000);
                Thread.sleep(3000);
                // Waits up to 5 × 60 × 1000 = 300000 ms for the rejoin. If it fails, false is
                // returned and the SSID and channel are never sent.
                if (network.connectToWiFi(currentWifi, preSharedKey, 5 * 60 * 1000L)) {
                    // Login, password and address come from SharedPref first. GlobalData is used
                    // instead when the stored option is null.
                    String modemLogin = sharedPref.getOption("modemlogin");
                    if (modemLogin == null)
                        modemLogin = g.getModemLogin();
                    String modemPassword = sharedPref.getOption("modempassword");
                    if (modemPassword == null)
                        modemPassword = g.getModemPassword();
                    String modemIp = sharedPref.getOption("modemip");
                    if (modemIp == null)
                        modemIp = g.getIp();
                    if (ssid != null) {
                        Thread.sleep(5000);
                        // Closes tel and opens a new session on port 23 in its place, using the
                        // address and login read above.
                        tel.disconnect();
                        if (connect(modemIp, 23)) {
                            if (login(modemLogin, modemPassword)) {
                                // The replies to these two commands are not checked. result
                                // becomes true once the new login succeeds.
                                tel.sendCommand("wlan config 1 basic channel "+channel,5000);
                                tel.sendCommand("wlan config 1 basic ssid "+ssid,5000);
                                result = true;
                            }
                        }
                    } else
                        result = true;
                }
            }
        } catch (Exception e) {
            f.log(e.getMessage());
        }
        return result;
    }

    @Override
    public boolean channel(int channel) {
        this.channel = channel;
        return true;
    }

    @Override
    public boolean securityMode(String mode) {
        return true;
    }

    @Override
    public boolean wlanSave() {
        return true;
    }

    @Override
    public boolean reboot() {
        return false;
    }

    @Override
    public boolean resetFactory() {
        return false;
    }

    @Override
    public float downStream() {
        return 0;
    }

    @Override
    public float upStream() {
        return 0;
    }

    @Override
    public boolean switchOn(String state) {
        // acsSave sends its own "tr069 request enable", so switchOn and the connection-request
        // setters below store nothing.
        return true;
    }

    @Override
    public boolean acsUrl(String url) {
        acsUrl = url;
        return true;
    }

    @Override
    public boolean acsUsername(String username) {
        acsUsername = username;
        return true;
    }

    @Override
    public boolean acsPassword(String password) {
        acsPassword = password;
        return true;
    }

    @Override
    public boolean cpePath(String path) {
        return true;
    }

    @Override
    public boolean cpePort(int port) {
        return true;
    }

    @Override
    public boolean cpeUsername(String username) {
        return true;
    }

    @Override
    public boolean cpePassword(String password) {
        return true;
    }

    @Override
    public boolean periodicEnable(String state) {
        return true;
    }

    @Override
    public boolean periodicInterval(long time) {
        perInterval = time;
        return true;
    }

    @Override
    public boolean acsSave() {
        // Connection requests are enabled with the fixed credentials admin and admin before the
        // config line. Only the second reply decides the result.
        tel.sendCommand("tr069 request enable username admin password admin", 5000);
        // perInterval 3600, URL U, user A and password B give "tr069 config 3600 U A B". Values
        // never set appear as null, or as 0 for the interval.
        String res = tel.sendCommand("tr069 config " + perInterval + " " + acsUrl + " " + acsUsername + " " + acsPassword, 10000);
        return res != null;
    }
}
