/*
 * Drives a modem over telnet with a command set that differs from ModemTypeA for saving, wireless
 * and TR-069, where settings go through wan tr069 commands and are committed by acsSave. Several
 * methods send nothing and just return true, and ssid only stores its value. wifiKey does the
 * wireless work: it changes the WPA passphrase and waits. It then reconnects the device to the
 * same network with the new key and opens a fresh telnet session to apply the stored SSID.
 */
package ir.elnoza.apps.android.shatemodem.Factory;

import android.content.Context;

import ir.elnoza.apps.android.shatemodem.GlobalData;
import ir.elnoza.apps.android.shatemodem.Other.Functions;
import ir.elnoza.apps.android.shatemodem.Utility.Network;
import ir.elnoza.apps.android.shatemodem.Utility.TelnetConnection;

public class ModemTypeB implements IModem {

    TelnetConnection tel = null;
    Functions f = new Functions();
    String ssid = null;
    /**
     * Created inside wifiKey from the passed Context and kept after it returns.
     */
    Network n;

    @Override
    public boolean connect(String ipAddress, int port) {
        tel = new TelnetConnection();
        return tel.connectToServer(ipAddress, port);
    }

    @Override
    public boolean login(String userName, String password) {
        f.log("logging on " + userName);
        return tel.Login(userName, password);
    }

    @Override
    public boolean wanInitialize() {
        // Starts on WAN node index 1 and stops at the first null reply, returning false;
        // wanInitialize(String) below ignores its index and sends nothing.
        return tel.sendCommand("wan node index 1", 5000) != null &&
                tel.sendCommand("wan node routeip on", 5000) != null &&
                tel.sendCommand("wan node wanip dynamic", 5000) != null &&
                tel.sendCommand("wan node nailedup on", 5000) != null &&
                tel.sendCommand("wan node ppp idletime 0", 5000) != null;
    }

    @Override
    public boolean wanInitialize(String index) {
        return true;
    }

    @Override
    public boolean encapsulation(String encapsulation) {
        return tel.sendCommand("wan node encap pppoe", 5000) != null &&
                tel.sendCommand("wan node mux " + encapsulation, 5000) != null;
    }

    @Override
    public boolean enableDefaultRoute() {
        return true;
    }

    @Override
    public boolean enableNat() {
        return tel.sendCommand("wan node nat sua", 5000) != null;
    }

    @Override
    public boolean pppUserName(String pppUserName) {
        return tel.sendCommand("wan node ppp username " + pppUserName, 5000) != null;
    }

    @Override
    public boolean pppPassword(String pppPassword) {
        return tel.sendCommand("wan node ppp password " + pppPassword, 5000) != null;
    }

    @Override
    public boolean serviceName(String serviceName) {
        return tel.sendCommand("wan node service " + serviceName, 5000) != null;
    }

    @Override
    public boolean vpiVci(long vpi, long vci) {
        return tel.sendCommand("wan node vpi " + vpi, 5000) != null &&
                tel.sendCommand("wan node vci " + vci, 5000) != null;
    }

    @Override
    public boolean wanSave() {
        String res = tel.sendCommand("wan node save", 5000);
        // A save counts only when the reply contains "wan node: save ok"; a non-null reply without
        // it returns false.
        return res != null && res.contains("wan node: save ok");
    }

    @Override
    public boolean disconnect() {
        tel.disconnect();
        try {
            // The 2000 ms pause runs after the session is closed; if interrupted, the trace is
            // printed and true is still returned.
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
        // The SSID is only stored; wifiKey applies it, so ssid must be called before wifiKey for
        // the name to change.
        this.ssid = ssid;
        return true;
    }

    @Override
    public boolean wifiKey(String key, Context ctx) {
        boolean result = false;
        try {
            long timeout = 300000;
            // ctx must be the GlobalData instance; any other Context throws ClassCastException,
            // which the catch below turns into a false result.
            GlobalData gd = (GlobalData) ctx;
            n = new Network(ctx);
            String currentWiFi = n.getCurrentWiFi();
            // Nothing is sent unless the device currently reports a WiFi network; otherwise false
            // is returned.
            if (currentWiFi != null) {
                // Replies to these three commands are not checked; the outcome rests on
                // reconnecting to the network afterwards.
                tel.sendCommand("wcfg security 1 mode wpapsk", 5000);
                tel.sendCommand("wcfg security 1 passphrase " + key, 5000);
                tel.sendCommand("wcfg security 1 save", 5000);
                Thread.sleep(7000);
                // the new passphrase drops the WiFi link, so reconnect before setting the SSID
                if (n.connectToWiFi(currentWiFi, key, timeout)) {
                    if (ssid != null) {
                        Thread.sleep(5000);
                        // Closes tel and opens a new telnet session on port 23 in its place, using
                        // the IP address and credentials held in GlobalData.
                        tel.disconnect();
                        if (connect(gd.getIp(), 23)) {
                            if (login(gd.getModemLogin(), gd.getModemPassword())) {
                                // The SSID replies are not checked either; result becomes true
                                // once login on the new session succeeds.
                                tel.sendCommand("wcfg ssid 1 ssid \"" + ssid + "\"", 5000);
                                tel.sendCommand("wcfg ssid 1 save", 5000);
                                result = true;
                            }
                        }
                    } else {
                        // Without a stored SSID, reconnecting with the new key is enough for
                        // success.
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including an interrupted sleep, is logged and leaves result false.
            f.log(e.getMessage());
        }
        return result;
    }

    @Override
    public boolean channel(int channel) {
        return true;
    }

    @Override
    public boolean securityMode(String securityMode) {
        return true;
    }

    @Override
    public boolean wlanSave() {
        return true;
    }

    @Override
    public boolean reboot() {
        return tel.sendCommand("sys reboot", 5000) != null;
    }

    @Override
    public boolean resetFactory() {
        String res = tel.sendCommand("restoredefault",5000);
        // readUntil drops the command's own text, so of "restoredefault success" only "success" is left.
        return (res != null && res.contains("success"));
    }

    @Override
    public float downStream() {
        String res = tel.sendCommand("show wan adsl linedata near", 5000);
        if (res == null) {
            return 0;
        } else if (res.contains("adsl modem not up")) {
            return -1;
        }
        String[] lines = res.split("\n");
        String line = lines[2];
        // Parses the third reply line as in ModemTypeA: "noise margin downstream:" and "db" are
        // stripped from the lowercased line before parsing.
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
        return Float.valueOf(line.toLowerCase().replace("noise margin upstream:", "").replace("db", "").trim());
    }

    @Override
    public boolean switchOn(String active) {
        // The load command's reply is ignored, and it gets 500 instead of 5000 as its second
        // argument; only the reply to the active command decides the result.
        tel.sendCommand("wan tr069 load",500);
        return tel.sendCommand("wan tr069 active " + active, 5000) != null ;
    }

    @Override
    public boolean acsUrl(String url) {
        return tel.sendCommand("wan tr069 acsUrl " + "\"" + url + "\"", 5000) != null;
    }

    @Override
    public boolean acsUsername(String username) {
        return tel.sendCommand("wan tr069 username " + "\"" + username + "\"", 5000) != null;
    }

    @Override
    public boolean acsPassword(String password) {
        return tel.sendCommand("wan tr069 password " + "\"" + password + "\"", 5000) != null;
    }

    @Override
    public boolean cpePath(String path) {
        // The path is sent twice, once with reqPath and once with reqpath; both replies are
        // ignored and true is always returned.
        tel.sendCommand("wan tr069 reqPath  " + "\"" + path + "\"",5000);
        tel.sendCommand("wan tr069 reqpath  " + "\"" + path + "\"", 5000);
        return true;
    }

    @Override
    public boolean cpePort(int port) {
        return tel.sendCommand("wan tr069 reqport " + port, 5000) != null;
    }

    @Override
    public boolean cpeUsername(String username) {
        return tel.sendCommand("wan tr069 requsername " + "\"" + username + "\"", 5000) != null;
    }

    @Override
    public boolean cpePassword(String password) {
        return tel.sendCommand("wan tr069 reqpassword " + "\"" + password + "\"", 5000) != null;
    }

    @Override
    public boolean periodicEnable(String active) {
        return tel.sendCommand("wan tr069 periodicEnable " + active, 5000) != null;
    }

    @Override
    public boolean periodicInterval(long interval) {
        return tel.sendCommand("wan tr069 informInterval " + interval, 5000) != null;
    }

    @Override
    public boolean acsSave() {
        // Commits the tr069 values set above; ModemTypeA sends no save here.
        return tel.sendCommand("wan tr069 save", 5000) != null;
    }
}
