/*
 * Lets the user change the modem's wireless network name, key and channel from a form, then sends
 * those values to the modem on a background thread. onCreate builds the form and preselects the
 * stored channel. btnSave reads the fields, runs validate, stores the accepted values in the
 * shared GlobalData application object and starts a worker. The worker connects, logs in and sends
 * each wireless setting through an IModem obtained from FactoryModem. Progress is shown by
 * rewriting the save button's text, and every UI change goes through runOnUiThread helpers so the
 * worker can make it off the main thread.
 */
package ir.elnoza.apps.android.shatemodem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ir.elnoza.apps.android.shatemodem.Factory.FactoryModem;
import ir.elnoza.apps.android.shatemodem.Factory.IModem;
import ir.elnoza.apps.android.shatemodem.Other.Functions;
import ir.elnoza.apps.android.shatemodem.Utility.Network;

import java.util.ArrayList;
import java.util.List;

public class SettingsWifi extends Activity {
    /**
     * Application object shared across activities; it holds the modem address, port, login, brand
     * and model, plus the wireless values this screen reads and writes.
     */
    GlobalData globalData;
    Functions f = new Functions();
    Network network;

    Button btnSave;
    TextView appTitle;
    EditText txtWifiSsid,txtWifiKey;
    Spinner spinnerWifiChannel;
    ProgressBar progressBar;

    /**
     * Set by validate on the UI thread and read later by the worker thread; isSsidChanged decides
     * whether the SSID is sent and which network name is rejoined afterwards.
     */
    boolean isSsidChanged = false;
    boolean isKeyChanged = false;

    // device
    IModem iModem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wifi_settings);
        globalData = (GlobalData) getApplicationContext();
        network = new Network(getApplicationContext());
        appTitle = findViewById(R.id.txtViewAppName);
        btnSave = findViewById(R.id.btnSave);
        txtWifiSsid = findViewById(R.id.txtSsidName);
        txtWifiKey = findViewById(R.id.txtWirelessPassword);
        spinnerWifiChannel = findViewById(R.id.spinnerWifiChannel);
        progressBar = findViewById(R.id.progressBar);

        appTitle.setText("تنظیمات شبکه بی سیم");
        appTitle.setTextSize(18);
        appTitle.setTextColor(Color.rgb(100, 100, 100));
        btnSave.setText("ذخیره");
        btnSave.setTextSize(17);
        txtWifiSsid.setHint("نام شبکه بی سیم");
        txtWifiSsid.setSingleLine(true);
        txtWifiSsid.setTextSize(17);
        txtWifiKey.setHint("رمز عبور شبکه بی سیم");
        txtWifiKey.setSingleLine(true);
        txtWifiKey.setTextSize(17);

        // spinner wifi channel
        List<String> list = new ArrayList<String>();
        // Spinner position maps to channel as position minus one: position 0 is this placeholder
        // (-1, rejected by validate), position 1 is automatic (0), and positions 2 to 14 are
        // channels 1 to 13.
        list.add("کانال را انتخاب کنید");
        list.add("خودکار");
        list.add("Channel 1");
        list.add("Channel 2");
        list.add("Channel 3");
        list.add("Channel 4");
        list.add("Channel 5");
        list.add("Channel 6");
        list.add("Channel 7");
        list.add("Channel 8");
        list.add("Channel 9");
        list.add("Channel 10");
        list.add("Channel 11");
        list.add("Channel 12");
        list.add("Channel 13");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerWifiChannel.setAdapter(dataAdapter);

        // init view
        spinnerWifiChannel.setSelection(globalData.getChannel() + 1); // select channel from settings
        // The line above selects getChannel() + 1, the reverse of the minus-one mapping in
        // btnSave; a stored 6 selects position 7, "Channel 6". The form then starts unlocked with
        // the progress bar hidden.
        enableAll(true);
    }

    /**
     * Posts through runOnUiThread so the worker thread can show messages too.
     */
    public void toast(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The save button doubles as the status line: the worker writes each step's name, any error
     * and the final result here.
     */
    public void setTextUI(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnSave.setText(message);
            }
        });
    }

    /**
     * Locks or unlocks every input together and shows the progress bar only while locked, so a
     * second save cannot start until some path calls enableAll(true).
     */
    public void enableAll(final boolean state) {
        runOnUiThread(new Runnable() {
            public void run() {
                txtWifiSsid.setEnabled(state);
                txtWifiKey.setEnabled(state);
                btnSave.setEnabled(state);
                spinnerWifiChannel.setEnabled(state);
                if (state)
                    progressBar.setVisibility(View.GONE);
                else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Validates on the UI thread, then moves all modem work to a new thread so the network calls
     * do not block the screen.
     */
    public void btnSave(View v) {
        // Controls are locked first; the validation failure branch, the not-connected branch, end
        // and the success branch each unlock them again.
        enableAll(false);

        String wifiSsid = txtWifiSsid.getText().toString();
        String wifiKey = txtWifiKey.getText().toString();
        // ArrayAdapter returns the position as the item id, so this is the selected position; with
        // "Channel 1" at position 2 the channel becomes 1.
        String channelTemp = String.valueOf(spinnerWifiChannel.getSelectedItemId());
        int wifiChannel = Integer.valueOf(channelTemp) - 1;

        // validation
        int mValidate = validate(wifiSsid, wifiKey, wifiChannel);
        // Each nonzero code shows a toast; code 0 shows nothing and goes on to the save.
        switch (mValidate) {
            case 1:
                toast("لطفا همه موارد را تکمیل نمایید");
                break;
            case 2:
                toast("رمز عبور وایرلس بایستی حد اقل" + globalData.getMinimumWifiKeyLength() + "کاراکتر باشد");
                break;
            case 3:
                toast("لطفا رمز شبکه بی سیم را وارد نمایید");
                break;
            case 4:
                toast("لطفا کانال وایرلس را انتخاب کنید");
                break;
            case 5:
                toast("نام شبکه بی سیم نامعتبر است");
                break;
        }

        if (mValidate != 0) {
            enableAll(true);
            setTextUI("ذخیره");
        } else {
            // update global data
            if (wifiSsid.length() > 0) {
                globalData.setSsid(wifiSsid);
            }
            if (wifiKey.length() > 0) {
                globalData.setWifiKey(wifiKey);
            }
            if (wifiChannel >= 0) {
                globalData.setChannel(wifiChannel);
            }

            final Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // Without a Wi-Fi connection the modem cannot be reached, so the run stops
                        // here with the controls restored.
                        if (!network.isWifiConnected()) {
                            toast("لطفا به شبکه وای فای متصل شوید");
                            enableAll(true);
                        } else {
                            setTextUI("آغاز پیکربندی");

                            // current wifi
                            String dg = network.getDefaultGateway();
                            String temporaryCurrentWifi = network.getCurrentWiFi();

                            setTextUI("آغاز پیکربندی");
                            iModem = FactoryModem.createModem(globalData.getBrand(), globalData.getModel());

                            setTextUI("ارتباط با مودم");
                            // Tries the stored modem address first; if that fails it disconnects,
                            // waits two seconds and retries on the default gateway with the same
                            // port.
                            if (!iModem.connect(globalData.getIp(), globalData.getPort())) {
                                iModem.disconnect();
                                Thread.sleep(2000);
                                if (!iModem.connect(dg, globalData.getPort())) {
                                    end("خطا. ارتباط با مودم");
                                    iModem.disconnect();
                                    // end has already re-enabled the controls, so returning here
                                    // ends the thread with the error shown on the button.
                                    return;
                                }
                            }

                            setTextUI("ورود به مودم");
                            // Credentials come from GlobalData; a failed login disconnects and
                            // ends the run with an error on the button.
                            if (!iModem.login(globalData.getModemLogin(), globalData.getModemPassword())) {
                                iModem.disconnect();
                                end("خطا. ورود به مودم");
                            } else {

                                setTextUI("انتخاب ایندکس");
                                // Each step below runs only if the previous one succeeded; any
                                // failure disconnects and reports through end. wlanSave is the
                                // final commit.
                                if (!iModem.wlanInitialize()) {
                                    iModem.disconnect();
                                    end("خطا. انتخاب ایندکس");
                                } else {
                                    // ssid
                                    if (isSsidChanged) {
                                        setTextUI("ذخیره نام شبکه بی سیم");
                                        if (!iModem.ssid(globalData.getSsid())) {
                                            iModem.disconnect();
                                            end("خطا. ذخیره نام شبکه بی سیم");
                                            return;
                                        }

                                    }

                                    // channel
                                    setTextUI("ذخیره کانال وای فای");
                                    // Channel, security mode and key are sent on every save, and
                                    // the mode is always the fixed string wpapsk.
                                    if (!iModem.channel(globalData.getChannel())) {
                                        iModem.disconnect();
                                        end("خطا. ذخیره کانال وای فای");
                                    } else {
                                        // security mode
                                        setTextUI("ذخیره رمزنگاری");
                                        if (!iModem.securityMode("wpapsk")) {
                                            iModem.disconnect();
                                            end("خطا. ذخیره رمزنگاری");
                                        } else {
                                            // key
                                            setTextUI("ذخیره رمز شبکه بی سیم");
                                            // GlobalData's key here is the one just taken from the
                                            // form, because validate rejects any save without a
                                            // key.
                                            if (!iModem.wifiKey(globalData.getWifiKey(), getApplicationContext())) {
                                                iModem.disconnect();
                                                end("خطا. ذخیره رمز شبکه بی سیم");
                                            } else {
                                                // commit
                                                setTextUI("ذخیره");
                                                if (!iModem.wlanSave()) {
                                                    iModem.disconnect();
                                                    end("خطا. ذخیره");
                                                } else {
                                                    // connect to wifi
                                                    setTextUI("اتصال به شبکه وای فای");
                                                    String tempSsid;
                                                    // Uses the new name if the SSID was changed,
                                                    // otherwise the name captured before configuration;
                                                    // either way it joins with the new key.
                                                    if (isSsidChanged)
                                                        tempSsid = globalData.getSsid();
                                                    else
                                                        tempSsid = temporaryCurrentWifi;

                                                    network.connectToWiFi(tempSsid, globalData.getWifiKey(), 45000);
                                                    // disconnect from modem
                                                    iModem.disconnect();

                                                    // view changed
                                                    enableAll(true);
                                                    // Success leaves the controls unlocked and the
                                                    // button showing the saved message, followed by a 40
                                                    // ms vibration.
                                                    setTextUI("ذخیره شد");

                                                    ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(40);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions from the worker thread are logged and end the run like a
                        // failed step.
                        f.log(e.getMessage());
                        // iModem is still null if the exception came before the factory call,
                        // hence the check before disconnecting.
                        end("خطا");
                        if (iModem != null)
                            iModem.disconnect();
                    }
                }
            };
            thread.start();
        }

    }

    /**
     * Shared finish for failed steps: unlocks the form and leaves the message on the button as the
     * visible result.
     */
    public void end(String message) {
        enableAll(true);
        setTextUI(message);
    }


    /**
     * Returns 0 when the form may be saved, otherwise the first rule that fails: 1 for both SSID
     * and key empty, 2 for a key shorter than the GlobalData minimum, 3 for an SSID without a key,
     * 4 for no channel picked. A key without an SSID passes: with SSID "", an 8-character key, a
     * minimum of 8 and channel 6, the result is 0 and only the key is sent.
     */
    public int validate(String wifiSsid, String wifiKey, int wifiChannel) {
        int result = 0;
        // Reset on each call so flags from an earlier save never carry into this one.
        isKeyChanged = false;
        isSsidChanged = false;

        if (wifiSsid.length() < 1 && wifiKey.length() < 1) {
            return 1;
        }

        // check ssid
        if (wifiSsid.length() > 0) {
            isSsidChanged = true;
        }

        // check password
        if (wifiKey.length() > 0) {
            isKeyChanged = true;
            // The key length is checked before the channel, so a 5-character key with a minimum of
            // 8 returns 2 even when no channel is chosen.
            if (wifiKey.length() < globalData.getMinimumWifiKeyLength()) {
                return 2;
            }
        }

        // check ssid & password
        if (isSsidChanged && !isKeyChanged)
            return 3;

        // check channel
        if (wifiChannel < 0) {
            return 4;
        }

        return result;
    }

    /**
     * Returns to the Actions screen; FLAG_ACTIVITY_CLEAR_TOP finishes the activities above
     * Actions, this one included, if Actions is already in the task, instead of stacking a new
     * copy.
     */
    public void goBack(View v) {
        Intent intent = new Intent(this, Actions.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
