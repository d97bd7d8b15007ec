/*
 * Pushes the ACS and CPE settings held in the shared GlobalData object onto a modem from a single
 * screen. onCreate binds the views and leaves the button enabled. The save handler disables the
 * button, then starts a worker thread that pings the default gateway, builds an IModem through
 * FactoryModem from the stored brand and model, connects, logs in and writes each setting in a
 * fixed order ending with acsSave. The worker changes views only through toast, enableAll and
 * setTextUI, which post to the UI thread. A failed step ends the run early: it restores the
 * button, shows a label naming that step and disconnects.
 */
package ir.elnoza.apps.android.shatemodem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import ir.elnoza.apps.android.shatemodem.Factory.FactoryModem;
import ir.elnoza.apps.android.shatemodem.Factory.IModem;
import ir.elnoza.apps.android.shatemodem.Other.Functions;
import ir.elnoza.apps.android.shatemodem.Utility.Network;

public class SettingsAcs extends Activity {

    TextView appTitle, txtViewDes;
    Button btnSave;
    Functions f = new Functions();
    Network network;
    GlobalData globalData;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_acs);

        // The cast requires the application object to be a GlobalData; otherwise onCreate throws
        // ClassCastException. Every modem parameter used in btnSave is read from this object.
        globalData = (GlobalData) getApplicationContext();
        network = new Network(getApplicationContext());
        appTitle = findViewById(R.id.txtViewAppName);
        btnSave = findViewById(R.id.btnSave);
        txtViewDes = findViewById(R.id.txtViewDes);
        progressBar = findViewById(R.id.progressBar);

        appTitle.setText("تنظیمات ACS");
        appTitle.setTextSize(18);
        appTitle.setTextColor(Color.rgb(100, 100, 100));
        txtViewDes.setTextSize(16);
        txtViewDes.setLineSpacing(1, 1.3f);
        txtViewDes.setText(getResources().getString(R.string.acsDescription));
        btnSave.setText("فعال سازی");
        btnSave.setTextSize(16);

        // Starts in the idle state, with the button enabled and the progress bar gone, so the
        // layout's own visibility settings do not matter.
        enableAll(true);
    }

    /**
     * Posts to the UI thread, so the worker thread in btnSave can call it; Toast must be shown
     * from the main thread.
     */
    public void toast(final String message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A single switch between idle and busy: true enables the button and hides the progress bar,
     * false disables it and shows the bar. Because each call is posted, successive calls from the
     * worker run in the order they were made.
     */
    public void enableAll(final boolean state ){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnSave.setEnabled(state);
                if ( state )
                    progressBar.setVisibility(View.GONE);
                else
                    progressBar.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * The button label doubles as the progress and result display, so each step overwrites the
     * previous message.
     */
    public void setTextUI(final String message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnSave.setText(message);
            }
        });
    }

    /**
     * Shared exit for failed steps: it restores the idle state, then sets the label, and both
     * updates are posted in that order.
     */
    public void end(String message) throws InterruptedException {
        enableAll(true);
        setTextUI(message);
    }

    public void goBack(View v) {
        Intent intent = new Intent(this, Actions.class);
        // CLEAR_TOP reuses an Actions instance already in the back stack and finishes the
        // activities above it, this one included.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void btnSave(View v) {

        // Runs on the UI thread before the worker starts, so the button is already disabled and a
        // second tap cannot start a parallel run.
        enableAll(false);

        Thread thread = new Thread() {
            @Override
            public void run() {
                // Declared outside the try so the catch block can still disconnect a modem that
                // was created before the exception.
                IModem iModem = null;
                try{

                    setTextUI("آغاز پیکربندی");

                    // step 0: ping
                    String dg = network.getDefaultGateway();
                    // An unreachable gateway aborts before any modem object is created, so there
                    // is nothing to disconnect here.
                    if ( !Network.ping(dg) ){
                        toast("مودم در دسترس نیست");
                        enableAll(true);
                        return;
                    }


                    // step 1: create modem
                    setTextUI("در حال آماده سازی");
                    // Brand and model select the IModem implementation; every later step is a call
                    // on this one instance.
                    iModem = FactoryModem.createModem(globalData.getBrand(), globalData.getModel());


                    // step 2: connect to modem, falling back to the default gateway
                    setTextUI("ارتباط با مودم");
                    // The stored IP and port are tried first. On failure the session is closed,
                    // and after a 2000 ms pause the same port is tried on the default gateway
                    // address.
                    if (!iModem.connect(globalData.getIp(), globalData.getPort())) {
                        iModem.disconnect();
                        Thread.sleep(2000);
                        if (!iModem.connect(dg, globalData.getPort())) {
                            end("خطا. ارتباط با مودم");
                            iModem.disconnect();
                            return;
                        }
                    }

                    // step 3: login to modem
                    setTextUI("ورود به مودم");
                    // From here each step follows one pattern: a false result calls end with a
                    // label for that step and then disconnects, so the remaining steps never run.
                    if (!iModem.login(globalData.getModemLogin(), globalData.getModemPassword())) {
                        end("خطا. ورود به مودم");
                        iModem.disconnect();
                        return;
                    }

                    // step 4: activating
                    setTextUI("فعال سازی");
                    if (!iModem.switchOn(globalData.getSwitchOn())) {
                        end("خطا. فعال سازی");
                        iModem.disconnect();
                        return;
                    }


                    // step 5: save acs url
                    setTextUI("ذخیره آدرس");
                    if (!iModem.acsUrl(globalData.getAcsUrl())) {
                        end("خطا. ذخیره آدرس");
                        iModem.disconnect();
                        return;
                    }


                    // step 6: save acs username
                    setTextUI("ذخیره نام کاربری");
                    if (!iModem.acsUsername(globalData.getAcsUsername())) {
                        end("خطا. ذخیره نام کاربری");
                        iModem.disconnect();
                        return;
                    }


                    // step 7: save acs password
                    setTextUI("ذخیره رمز عبور");
                    if (!iModem.acsPassword(globalData.getAcsPassword())) {
                        end("خطا. ذخیره رمز عبور");
                        iModem.disconnect();
                        return;
                    }

                    // step 8: save cpe path
                    setTextUI("ذخیره مسیر");
                    if (!iModem.cpePath(globalData.getCpePath())) {
                        end("خطا. ذخیره مسیر");
                        iModem.disconnect();
                        return;
                    }


                    // step 9: save cpe port
                    setTextUI("ذخیره پورت");
                    if (!iModem.cpePort(globalData.getCpePort())) {
                        end("خطا. ذخیره پورت");
                        iModem.disconnect();
                        return;
                    }


                    // step 10: save cpe username
                    setTextUI("ذخیره نام کاربری CPE");
                    if (!iModem.cpeUsername(globalData.getCpeUsername())) {
                        end("خطا. ذخیره نام کاربری CPE");
                        iModem.disconnect();
                        return;
                    }


                    // step 11: save cpe password
                    setTextUI("ذخیره رمز عبور CPE");
                    if (!iModem.cpePassword(globalData.getCpePassword())) {
                        end("خطا. ذخیره رمز عبور CPE");
                        iModem.disconnect();
                        return;
                    }

                    // step 12: save periodic enable
                    setTextUI("فعال سازی زمان بندی");
                    if (!iModem.periodicEnable(globalData.getPeriodicEnable())) {
                        end("خطا. فعال سازی زمان بندی");
                        iModem.disconnect();
                        return;
                    }


                    // step 13: save periodic interval
                    setTextUI("ذخیره مقدار زمان بندی");
                    if (!iModem.periodicInterval(globalData.getPeriodicInterval())) {
                        end("خطا. ذخیره مقدار زمان بندی");
                        iModem.disconnect();
                        return;
                    }

                    // step 14: Final save
                    setTextUI("ذخیره سازی نهایی");
                    // The earlier setters are committed only by this final call; a failure here
                    // leaves the run reported as failed even though every earlier write returned
                    // true.
                    if (!iModem.acsSave()) {
                        end("خطا. ذخیره سازی نهایی");
                        iModem.disconnect();
                        return;
                    }

                    iModem.disconnect();
                    enableAll(true);
                    setTextUI("ذخیره شد");
                    // A 40 ms vibration confirms success; the 50 ms sleep that follows keeps the
                    // worker alive briefly after the vibration request.
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    v.vibrate(40);
                    Thread.sleep(50);
                }catch (Exception ex){
                    // Any exception, including one from modem creation or an interrupted sleep, is
                    // logged and ends the run like a failed step.
                    f.log(ex.getMessage());
                    enableAll(true);
                    setTextUI("خطا");
                    // iModem is still null when the exception comes from the ping step or from
                    // createModem itself.
                    if (iModem != null)
                        iModem.disconnect();
                }

            }
        };
        thread.start();
    }



}
