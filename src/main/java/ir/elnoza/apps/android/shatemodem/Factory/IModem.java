/*
 * Declares what a modem driver must offer: opening and logging into a session, staging WAN,
 * wireless and TR-069 settings, committing each group with its save call, rebooting or resetting,
 * and reading line noise margins. Setters report success as a boolean.
 */
package ir.elnoza.apps.android.shatemodem.Factory;

import android.content.Context;

public interface IModem {
    boolean connect(String ip, int port);

    boolean disconnect();

    boolean login(String username, String password);

    boolean wanInitialize();

    boolean wanInitialize(String index);

    boolean wanSave();

    boolean encapsulation(String encapsulation);

    boolean enableDefaultRoute();

    boolean enableNat();

    boolean pppUserName(String username);

    boolean pppPassword(String password);

    boolean serviceName(String serviceName);

    boolean vpiVci(long vpi, long vci);

    boolean wlanInitialize();

    boolean ssid(String ssid);

    boolean wifiKey(String key, Context ctx);

    boolean channel(int channel);

    boolean securityMode(String securityMode);

    boolean wlanSave();

    boolean reboot();

    boolean resetFactory();

    /**
     * In the shown drivers, 0 means no reply and -1 means the ADSL line is down; otherwise the
     * value is the noise margin parsed from the reply.
     */
    float downStream();

    float upStream();

    boolean switchOn(String active);

    boolean acsUrl(String url);

    boolean acsUsername(String username);

    boolean acsPassword(String password);

    boolean cpePath(String path);

    boolean cpePort(int port);

    boolean cpeUsername(String username);

    boolean cpePassword(String password);

    boolean periodicEnable(String active);

    boolean periodicInterval(long time);

    boolean acsSave();
}
