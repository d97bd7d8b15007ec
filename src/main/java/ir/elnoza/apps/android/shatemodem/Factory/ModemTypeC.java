/*
 * Drives one modem model over a Telnet session that connect opens and login authenticates. Every
 * method that sends a command goes through that session, so both must run first. The WAN setters
 * only store text in fields. wanSave then reads the interface table, deletes each listed interface
 * and sends one PPPoE add command built from those fields, so every setter must run before
 * wanSave. WLAN and CWMP values are sent as soon as they are set. wlanInitialize and switchOn
 * first enter the configuration mode, and wlanSave or acsSave leave it and save. Success mostly
 * means sendCommand returned a non-null reply.
 */
package ir.elnoza.apps.android.shatemodem.Factory;

import android.content.Context;

import ir.elnoza.apps.android.shatemodem.Other.Functions;
import ir.elnoza.apps.android.shatemodem.Utility.TelnetConnection;

public class ModemTypeC implements IModem {
    /**
     * Null until connect runs. Any method that sends a command before connect dereferences null
     * and throws NullPointerException.
     */
    TelnetConnection tel = null;
    Functions f = new Functions();
    long vpi, vci;
    /**
     * These fragments are joined straight into the wanSave add command with no separator before
     * them. That is why enableNat, connectionType and defaultRoute each begin with a space. An
     * unset field is joined as the text null.
     */
    String encapsulation, pppUsername, pppPassword, enableNat, connectionType, defaultRoute;

    @Override
    public boolean connect(String ipAddress, int port) {
        tel = new TelnetConnection();
        return tel.connectToServer(ipAddress, port);
    }

    @Override
    public boolean login(String userName, String password) {

        f.log("logging on" + " " + userName);
        return tel.Login(userName, password);
    }

    @Override
    public boolean wanInitialize() {
        connectionType = " connecttype continuous";
        return true;
    }

    @Override
    public boolean wanInitialize(String index) {
        // The indexed variant is not supported for this model and always reports failure.
        return false;
    }

    @Override
    public boolean encapsulation(String mode) {
        encapsulation = mode;
        return true;
    }

    @Override
    public boolean enableDefaultRoute() {
        // This fragment goes after the fixed " defaultgw on" token. The default gateway itself
        // comes from that token in wanSave, not from this text.
        defaultRoute = " bridge-setting disable";
        return true;
    }

    @Override
    public boolean enableNat() {
        enableNat = " napt on";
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
        // The service name is not used by this model. The value is dropped and success is
        // reported.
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
        // The reply loses its title line, its header row and a trailing $ character, leaving one
        // row per interface. If the table is empty, res ends up as "" and split yields one empty
        // name, so a delete with an empty name is still sent.
        String res = tel.sendCommand("show wan interface", 5000);
        if (res != null) {
            if (res.contains("wan interface table:"))
                res = res.replace("wan interface table:", "");
            if (res.contains("interface vpi/vci encap droute protocol ip address gateway status"))
                res = res.replace("interface vpi/vci encap droute protocol ip address gateway status", "");

            if (res.length() > 0) {
                if (res.charAt(res.length() - 1) == '$')
                    res = res.substring(0, res.length() - 1);
            }
            res = res.trim();
            f.log("interfaces: " + res);
            // Runs of spaces collapse to one, so split(" ") puts the interface name at index 0.
            // For example, a row "pppoe1   0/35" gives pppoe1.
            res = res.replaceAll(" +", " ");

            // remove every existing WAN interface before adding the new one
            String[] interfaceArray = res.split("\n");
            for (String s : interfaceArray) {
                String[] itemRow = s.split(" ");
                String interfaceName = itemRow[0];
                f.log("interface name: " + interfaceName);
                // Each delete is followed by its own config save.
                tel.sendCommand("config wan interface delete " + interfaceName, 5000);
                tel.sendCommand("config save", 5000);
            }
            // With vpi 0, vci 35, encapsulation llc and every setter called, the command reads:
            // config wan interface add pppoe vpi 0 vci 35 encapsulation llc napt on username U
            // password P connecttype continuous defaultgw on bridge-setting disable.
            String str = tel.sendCommand("config wan interface add pppoe vpi " + vpi + " vci " + vci + " encapsulation " + encapsulation + enableNat + " username " +
                    pppUsername + " password " + pppPassword + connectionType + " defaultgw on" + defaultRoute, 5000);
            if (str != null) {
                // The new interface is enabled by the fixed name pppoe1, and this reply is not
                // checked. Success needs non-null replies from both the add and the final save.
                tel.sendCommand("config wan interface modify pppoe1 enable", 5000);
                str = tel.sendCommand("config save", 5000);
                if (str != null)
                    result = true;
            }
        }
        return result;
    }

    @Override
    public boolean disconnect() {
        f.log("disconnected");
        tel.disconnect();
        return true;
    }

    @Override
    public boolean wlanInitialize() {
        boolean result = false;
        // Enters sh and then configuration mode. wlanSave later sends exit and quit to leave that
        // mode before saving.
        String res = tel.sendCommand("sh", 5000);
        if (res != null) {
            res = tel.sendCommand("configuration", 5000);
            if (res != null)
                result = true;
        }
        return result;
    }

    @Override
    public boolean ssid(String ssid) {
        boolean result = false;
        String res = tel.sendCommand("wlan ssid \"" + ssid + "\"", 5000);
        if (res != null)
            result = true;
        return result;
    }

    @Override
    public boolean wifiKey(String preSharedKey, Context context) {
        boolean result = false;
        // The key is sent without quotes, unlike the SSID. context is not used by this model.
        String res = tel.sendCommand("wlan wpapsk " + preSharedKey, 5000);
        if (res != null)
            result = true;
        return result;
    }

    @Override
    public boolean channel(int channel) {
        boolean result = false;
        String res = tel.sendCommand("wlan channel " + channel, 5000);
        if (res != null)
            result = true;
        return result;
    }

    @Override
    public boolean securityMode(String mode) {
        boolean result = false;
        String res;
        // the requested mode is ignored; encryption mode 2 is always used
        mode = "2";
        res = tel.sendCommand("wlan encrypt " + mode, 5000);
        if (res != null)
            result = true;
        return result;
    }

    @Override
    public boolean wlanSave() {
        // Leaves configuration mode, saves, and then re-enters sh and configuration to restart the
        // WLAN. Only the restart reply decides the result.
        tel.sendCommand("exit", 5000);
        tel.sendCommand("quit", 5000);
        tel.sendCommand("config save", 5000);
        tel.sendCommand("sh", 5000);
        tel.sendCommand("configuration", 5000);
        String res = tel.sendCommand("wlan restart", 5000);
        return res != null;
    }

    @Override
    public boolean reboot() {
        // Waits up to 25000 ms instead of the usual 5000. The reply is only logged, and true is
        // returned even when res is null.
        String res = tel.sendCommand("reboot", 25000);
        f.log("result of reboot: " + res);
        return true;
    }

    @Override
    public boolean resetFactory() {
        return false;
    }

    @Override
    public float downStream() {
        float snr = 0;
        String res = tel.sendCommand("show wan adsl", 5000);
        if (res != null) {
            String[] lineArray = res.split("\n");
            // The value is read from the fixed ninth line (index 8). The result is 0 if there is no
            // reply, the reply is shorter or the label is missing, and -1 for "--". For example,
            // "SNR Margin Down Stream   12.5" gives 12.5.
            // Any other text throws NumberFormatException.
            String line = lineArray.length > 8 ? lineArray[8] : "";
            line = line.toLowerCase();
            if (line.contains("snr margin down stream")) {
                line = line.replace("snr margin down stream", "");
                if (line.contains("--"))
                    snr = -1;
                else snr = Float.valueOf(line.trim());
            }

        }
        return snr;
    }

    @Override
    public float upStream() {
        float snr = 0;
        String res = tel.sendCommand("show wan adsl", 5000);
        if (res != null) {
            String[] lineArray = res.split("\n");
            // Parses like downStream, but reads the tenth line (index 9) with the up-stream label.
            // For example, "SNR Margin Up Stream --" gives -1.
            String line = lineArray.length > 9 ? lineArray[9] : "";
            line = line.toLowerCase();
            if (line.contains("snr margin up stream")) {
                line = line.replace("snr margin up stream", "");
                if (line.contains("--"))
                    snr = -1;
                else snr = Float.valueOf(line.trim());
            }

        }
        return snr;
    }

    @Override
    public boolean switchOn(String state) {
        boolean result = false;
        // state is ignored, and CWMP is always enabled. The sh and configuration replies are not
        // checked; only the enable reply sets the result.
        tel.sendCommand("sh", 5000);
        tel.sendCommand("configuration", 5000);
        String res = tel.sendCommand("cwmp enable", 5000);
        if (res != null)
            result = true;
        return result;
    }

    @Override
    public boolean acsUrl(String url) {
        boolean result = false;
        // The string values below are wrapped in double quotes. cpePort quotes the numeric port as
        // well.
        String res = tel.sendCommand("cwmp server url \"" + url + "\"", 5000);
        if (res != null)
            result = true;
        return result;
    }

    @Override
    public boolean acsUsername(String username) {
        boolean result = false;
        String res = tel.sendCommand("cwmp server username \"" + username + "\"", 5000);
        if (res != null)
            result = true;
        return result;
    }

    @Override
    public boolean acsPassword(String password) {
        boolean result = false;
        String res = tel.sendCommand("cwmp server passwd \"" + password + "\"", 5000);
        if (res != null)
            result = true;
        return result;
    }

    @Override
    public boolean cpePath(String path) {
        boolean result = false;
        String res = tel.sendCommand("cwmp conreq path \"" + path + "\"", 5000);
        if (res != null)
            result = true;
        return result;
    }

    @Override
    public boolean cpePort(int port) {
        boolean result = false;
        String res = tel.sendCommand("cwmp conreq port \"" + port + "\"", 5000);
        if (res != null)
            result = true;
        return result;
    }

    @Override
    public boolean cpeUsername(String username) {
        boolean result = false;
        String res = tel.sendCommand("cwmp conreq username \"" + username + "\"", 5000);
        if (res != null)
            result = true;
        return result;
    }

    @Override
    public boolean cpePassword(String password) {
        boolean result = false;
        String res = tel.sendCommand("cwmp conreq passwd \"" + password + "\"", 5000);
        if (res != null)
            result = true;
        return result;
    }

    @Override
    public boolean periodicEnable(String state) {
        boolean result = false;
        // state is ignored, and periodic inform is always enabled.
        String res = tel.sendCommand("cwmp inform enable", 5000);
        if (res != null)
            result = true;
        return result;
    }

    @Override
    public boolean periodicInterval(long time) {
        boolean result = false;
        String res = tel.sendCommand("cwmp inform interval " + time, 5000);
        if (res != null)
            result = true;
        return result;
    }

    @Override
    public boolean acsSave() {
        // Leaves configuration mode, then saves with config and save sent as two commands, unlike
        // wlanSave's single "config save". Only the save reply is checked.
        tel.sendCommand("exit", 5000);
        tel.sendCommand("quit", 5000);
        tel.sendCommand("config", 5000);
        String res = tel.sendCommand("save", 5000);
        return res != null;
    }
}
