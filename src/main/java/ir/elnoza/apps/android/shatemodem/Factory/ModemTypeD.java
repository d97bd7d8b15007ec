/*
 * Implements the modem interface for a model configured through cwmpcmd set commands. connect
 * creates the tel session that login, disconnect and every CWMP method use, so connect must come
 * first. Each CWMP call succeeds when sendCommand returns a non-null reply. acsSave sends the save
 * command after the values have been set one by one.
 */
package ir.elnoza.apps.android.shatemodem.Factory;

import android.content.Context;

import ir.elnoza.apps.android.shatemodem.Other.Functions;
import ir.elnoza.apps.android.shatemodem.Utility.TelnetConnection;

/**
 * Only the CWMP settings are implemented, each sent at once as a "cwmpcmd set" command. Every WAN,
 * WLAN, line-status, reboot and reset method returns false or 0 without touching the connection.
 * disconnect closes tel.
 */
public class ModemTypeD implements IModem {
    /**
     * Null until connect runs. Calling login, disconnect or a CWMP method before connect throws
     * NullPointerException.
     */
    TelnetConnection tel = null;
    Functions f = new Functions();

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
        return false;
    }

    @Override
    public boolean wanInitialize(String index) {
        return false;
    }

    @Override
    public boolean encapsulation(String mode) {
        return false;
    }

    @Override
    public boolean enableDefaultRoute() {
        return false;
    }

    @Override
    public boolean enableNat() {
        return false;
    }

    @Override
    public boolean pppUserName(String username) {
        return false;
    }

    @Override
    public boolean pppPassword(String pppPassword) {
        return false;
    }

    @Override
    public boolean serviceName(String serviceName) {
        return false;
    }

    @Override
    public boolean vpiVci(long vpi, long vci) {
        return false;
    }

    @Override
    public boolean wanSave() {
        return false;
    }

    @Override
    public boolean disconnect() {
        tel.disconnect();
        return true;
    }

    @Override
    public boolean wlanInitialize() {
        return false;
    }

    @Override
    public boolean ssid(String ssid) {
        return false;
    }

    @Override
    public boolean wifiKey(String preSharedKey, Context context) {
        return false;
    }

    @Override
    public boolean channel(int channel) {
        return false;
    }

    @Override
    public boolean securityMode(String mode) {
        return false;
    }

    @Override
    public boolean wlanSave() {
        return false;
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
        // state is appended as it is, without quotes. A value of 1 sends "cwmpcmd set active 1".
        String res = tel.sendCommand("cwmpcmd set active " + state, 5000);
        return res != null;
    }

    @Override
    public boolean acsUrl(String url) {
        // String values are wrapped in double quotes. The numeric port and interval, and the state
        // flags, are sent without quotes.
        String res = tel.sendCommand("cwmpcmd set acsUrl \"" + url + "\"", 5000);
        return res != null;
    }

    @Override
    public boolean acsUsername(String username) {
        String res = tel.sendCommand("cwmpcmd set username \"" + username + "\"", 5000);
        return res != null;
    }

    @Override
    public boolean acsPassword(String password) {
        String res = tel.sendCommand("cwmpcmd set password \"" + password + "\"", 5000);
        return res != null;
    }

    @Override
    public boolean cpePath(String path) {
        String res = tel.sendCommand("cwmpcmd set reqpath \"" + path + "\"", 5000);
        return res != null;
    }

    @Override
    public boolean cpePort(int port) {
        // For example, port 7547 sends "cwmpcmd set reqport 7547".
        String res = tel.sendCommand("cwmpcmd set reqport " + port, 5000);
        return res != null;
    }

    @Override
    public boolean cpeUsername(String username) {
        String res = tel.sendCommand("cwmpcmd set requsername \"" + username + "\"", 5000);
        return res != null;
    }

    @Override
    public boolean cpePassword(String password) {
        String res = tel.sendCommand("cwmpcmd set reqpassword \"" + password + "\"", 5000);
        return res != null;
    }

    @Override
    public boolean periodicEnable(String state) {
        // Like switchOn, state is passed through as it is: "on" sends "cwmpcmd set periodicEnable
        // on".
        String res = tel.sendCommand("cwmpcmd set periodicEnable " + state, 5000);
        return res != null;
    }

    @Override
    public boolean periodicInterval(long time) {
        // time is sent in whatever unit the caller uses. 3600 sends "cwmpcmd set informInterval
        // 3600".
        String res = tel.sendCommand("cwmpcmd set informInterval " + time, 5000);
        return res != null;
    }

    @Override
    public boolean acsSave() {
        // Each set method has already sent its value. This single command only asks the modem to
        // persist them.
        String res = tel.sendCommand("cwmpcmd set save", 5000);
        return res != null;
    }
}
