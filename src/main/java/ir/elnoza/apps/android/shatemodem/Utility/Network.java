/*
 * Wraps the Android Wi-Fi and connectivity services, reached through the Context given to the
 * constructor, to read the current SSID, join a network, read the DHCP gateway, ping a host and
 * check IPv4 text. connectToWiFi calls isWifiConnected and getCurrentWiFi to confirm that the join
 * reached the requested network. getDefaultGateway uses intToIp to turn the DHCP gateway integer
 * into dotted text. The methods that use the system services need a non-null context, while ping
 * and isIp do not touch it.
 */
package ir.elnoza.apps.android.shatemodem.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import ir.elnoza.apps.android.shatemodem.Other.Functions;

import java.io.IOException;

public class Network {

    Functions       f        = new Functions();
    Context mContext = null;




    public Network(Context c)
    {
        mContext = c;
    }


    // ********************************* get current wifi network name *********************************
    public String getCurrentWiFi(){


        WifiManager  mWifiManager    = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo     info            =  mWifiManager.getConnectionInfo();


        // if connected to wifi network
        if (info.getSSID() != null)
        {
            // Strips one leading and one trailing double quote, because the system reports SSIDs
            // in quotes; e.g. "\"home\"" becomes home.
            String userSSID = info.getSSID().replaceAll("^\"|\"$", "");

            return userSSID;
        } else
        {

            return null;
        }

    }


    public boolean connectToWiFi(String ssid, String password, long timeOut) throws InterruptedException {

        // Quotes are stripped first so the name is quoted exactly once below and compares equal to
        // getCurrentWiFi's unquoted result.
        final String networkSSID = ssid.replaceAll("^\"|\"$", "");
        final WifiManager   wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);




        f.log("wifi: connecting to: " + networkSSID);




        WifiConfiguration conf    = new WifiConfiguration();
        // WifiConfiguration expects the SSID and key wrapped in double quotes.
        conf.SSID                 = "\"" + networkSSID + "\"";




        // A null password gives an open network (no key, KeyMgmt.NONE); an empty string still
        // counts as a password and selects WPA_PSK.
        if(password != null)
        {
            conf.preSharedKey = "\""+ password +"\"";
        }

        conf.status = WifiConfiguration.Status.DISABLED;
        conf.status = WifiConfiguration.Status.ENABLED;
        conf.priority = 1000;
        conf.allowedKeyManagement.set(password != null ? WifiConfiguration.KeyMgmt.WPA_PSK : WifiConfiguration.KeyMgmt.NONE);
        // The timeout is checked only at the start of each pass, and one pass lasts about six
        // seconds, so a timeOut of 10000 runs passes at about 0s and 6s and returns after about
        // 12s.
        long startTime =  System.currentTimeMillis();




            // retry until connected or the time is done
            while (((System.currentTimeMillis()) - startTime) <= timeOut) {




                // Each pass adds the configuration again; addNetwork returns -1 when the system
                // refuses it, and that pass then only waits the one second below.
                final int                    netId = wifi.addNetwork(conf);



                if (netId != -1) {
                    wifi.disconnect();

                    if (wifi.enableNetwork(netId, true))
                    {


                        if (wifi.reconnect())
                        {


                            // Gives the association five seconds before checking the link state.
                            Thread.sleep(5000);

                            // Success needs both a connected Wi-Fi link and a matching SSID, so
                            // landing on a different network does not count.
                            if(isWifiConnected() && getCurrentWiFi().equals(networkSSID))
                            {


                                f.log("wifi: successfully connected to " + networkSSID);
                                return true;
                            }



                        }
                    }
                }


                Thread.sleep(1000);
            }




        f.log("wifi: error connecting to " + networkSSID);

        return false;
    }


    public boolean isWifiConnected(){

        boolean outputState = true;

       ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);



        // The initial true is always overwritten, so the result is just the connected flag of the
        // Wi-Fi NetworkInfo.
        if(mWifi.isConnected())
        {
           outputState = true;
        } else
        {
            outputState = false;
        }


    return  outputState;
    }




    public String   getDefaultGateway(){



        final WifiManager    wifiManager  = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        final DhcpInfo       d            = wifiManager.getDhcpInfo();


        // The gateway is converted twice; this first result is only logged.
        String ip = intToIp(d.gateway);
        f.log(ip);
        return intToIp(d.gateway);
    }




    public String intToIp(int i) {
        return (i         & 0xFF)    + "." +

                ((i >>     8) & 0xFF)    + "." +
                ((i >>    16) & 0xFF)    + "." +
                ( i >>>   24     );
    }




    /**
     * Runs the system ping binary with one echo request and returns false when it exits with a
     * nonzero code or the wait is interrupted.
     */
    public static boolean ping(String ipAddr) {

        boolean     succeeded    = true;
        String      commandPing  = "/system/bin/ping -c";
        int         numPing      = 1;
        Runtime     kRuntime     = Runtime.getRuntime();





        try {
            String  kExecString = String.format("%s %d %s", commandPing, numPing, ipAddr);



            Process proc = kRuntime.exec(kExecString);



            // Blocks the calling thread until the ping process exits.
            int retValue = proc.waitFor();

            if (retValue != 0) {

                succeeded = false;
            }




        } catch (IOException e) {

            e.printStackTrace();
        } catch (InterruptedException e) {

            e.printStackTrace();
            succeeded = false;
        }

        return succeeded;
    }





    public boolean isIp(String ipAddress)
    {
        try {
            if (ipAddress == null || ipAddress.isEmpty()) {
                return false;
            }

            // split drops trailing empty strings, so "1.2.3.4." yields four parts and is rejected
            // only by the endsWith check below.
            String[] parts = ipAddress.split("\\.");
            if (parts.length != 4) {
                return false;
            }

            for (String s : parts) {
                // An empty or non-numeric part, e.g. from "1..2.3", throws NumberFormatException
                // and the method returns false.
                int i = Integer.parseInt(s);
                if ((i < 0) || (i > 255)) {
                    return false;
                }
            }
            if (ipAddress.endsWith(".")) {
                return false;
            }

            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

}
