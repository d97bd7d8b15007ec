/*
 * Lets the user enter PPP credentials and optional VPI/VCI values and pushes them to a modem.
 * Pressing save disables the form, validates the input through validate, stores the accepted
 * values in the application-wide GlobalData, and starts a worker thread. That thread connects to
 * the modem built by FactoryModem and runs a fixed sequence of configuration calls. Each step
 * updates the button text as a progress label. The helper methods post their UI changes through
 * runOnUiThread, so the worker thread can call them.
 */
package ir.elnoza.apps.android.shatemodem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import ir.elnoza.apps.android.shatemodem.Factory.FactoryModem;
import ir.elnoza.apps.android.shatemodem.Factory.IModem;
import ir.elnoza.apps.android.shatemodem.Other.Functions;
import ir.elnoza.apps.android.shatemodem.Utility.Network;

public class SettingsAdsl extends Activity{
	GlobalData globalData;
	Network network;
	EditText txtPppUserName, txtPppPassword, txtVpi, txtVci;
	Button btnSave;
	TextView appTitle;
	ProgressBar progressBar;
	Functions functions = new Functions();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adsl_settings);

		globalData = ((GlobalData) getApplicationContext());
		network = new Network(getApplicationContext());
        appTitle = findViewById(R.id.txtViewAppName);
        btnSave = findViewById(R.id.btnSave);
        txtPppUserName = findViewById(R.id.txtPppUserName);
        txtPppPassword = findViewById(R.id.txtPppPassword);
        txtVpi = findViewById(R.id.txtVPI);
        txtVci = findViewById(R.id.txtVCI);
        progressBar = findViewById(R.id.progressBar);

        //fill
        appTitle.setText(getResources().getString(R.string.titleAdslSettings));
        appTitle.setTextSize(18);
        appTitle.setTextColor(Color.rgb(100, 100, 100));

        txtPppUserName.setSingleLine(true);
        txtPppUserName.setHint(getResources().getString(R.string.txt_ppp_user_name));

        txtPppPassword.setSingleLine(true);
        txtPppPassword.setHint(getResources().getString(R.string.txt_ppp_password));

        txtVpi.setHint(getResources().getString(R.string.txt_vpi));
        txtVpi.setSingleLine(true);
        txtVpi.setTextSize(16);

        txtVci.setHint(getResources().getString(R.string.txt_vci));
        txtVci.setSingleLine(true);
        txtVci.setTextSize(16);


        btnSave.setText("ذخیره");
        btnSave.setTextSize(16);

        enableAll(true);
	}
	/**
	 * Disables every input and the save button while showing the progress bar, or the reverse when
	 * state is true. The change is posted to the UI thread because the worker thread in btnSave
	 * calls this too.
	 */
	public void enableAll(final boolean state){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
		        txtPppUserName.setEnabled(state);
		        txtPppPassword.setEnabled(state);
		        txtVpi.setEnabled(state);
		        txtVci.setEnabled(state);
		        btnSave.setEnabled(state);
		        if(state){
		        	progressBar.setVisibility(View.GONE);
		        } else {
		        	progressBar.setVisibility(View.VISIBLE);
		        }
			}
		});
	}
	/**
	 * Posts a short toast on the UI thread so the background configuration thread can report
	 * problems.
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
	 * The save button's label doubles as the progress and status display during configuration.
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
	 * The form is disabled first, before validation, so every non-zero validation result must
	 * re-enable it further down.
	 */
	public void btnSave(View v){
		enableAll(false);
		final String username = txtPppUserName.getText().toString();
		final String password = txtPppPassword.getText().toString();
		final String vpi = txtVpi.getText().toString();
		final String vci = txtVci.getText().toString();

		int mValidate = validate(username, password, vpi, vci);
		// Each non-zero code from validate maps to one toast. Code 0 matches no case and shows
		// nothing.
		switch (mValidate) {
		case 2 : {
			toast("لطفا شناسه کاربری را وارد نمایید"); 
		}
		break;
		case 3 : {
			toast("شناسه کاربری نامعتبر است");
		}
		break;
		case 4 : {
			toast("لطفا رمز عبور را وارد نمایید");
		}
		break;
		case 5 : {
			toast("مز عبور نامعتبر است");
		}
		break;
		case 6 : {
			toast("VPI نامعتبر است");
		}
		break;
		case 7 : {
			toast("VCI نامعتبر است");
		}
		}
		if(mValidate != 0){
			enableAll(true);
			setTextUI("ذخیره");
		} else {
			globalData.setPppUserName(username);
			globalData.setPppPassword(password);
			// An empty VPI or VCI skips the setter, so GlobalData keeps whatever value it held
			// before and that value is sent to the modem.
			if(vpi.length() > 0)
				globalData.setVpi(Long.valueOf(vpi));
			if(vci.length() > 0)
				globalData.setVci(Long.valueOf(vci));
	        // The modem conversation runs on its own thread, and sleep calls would block the UI if
	        // it ran here.
	        Thread thread = new Thread() {
	        	@Override
	        	public void run() {
					IModem modem = null;
					try
					{
						if(!network.isWifiConnected()){
							toast("لطفا به شبکه وای فای متصل شوید");
							enableAll(true);
						} else {
							setTextUI("آغاز پیکربندی");
							// The default gateway is read up front so it can serve as a fallback
							// address if the stored modem IP does not answer.
							String dg = network.getDefaultGateway();
							{
								setTextUI("آغاز پیکربندی");
								modem = FactoryModem.createModem(globalData.getBrand(), globalData.getModel());

								setTextUI("ارتباط با مودم");
								// Tries the configured IP first. On failure it disconnects, waits
								// 2000 ms and retries the same port at the default gateway. Only a
								// second failure aborts.
								if(!modem.connect(globalData.getIp(), globalData.getPort()))
								{
									modem.disconnect();
									Thread.sleep(2000);
									if(!modem.connect(dg, globalData.getPort()))
									{
										end("خطا. ارتباط با مودم");
										modem.disconnect();
										return;
									}
								}

								setTextUI("ورود به مودم");
								// Each step below runs only if the one before it succeeded. On the
								// first failure, end re-enables the form and shows that step's
								// error, the modem is disconnected and the thread ends.
								if(!modem.login(globalData.getModemLogin(), globalData.getModemPassword()))
								{
									end("خطا. ورود به مودم");
									modem.disconnect();
									return;
								}
								setTextUI("انتخاب ایندکس");
								if(!modem.wanInitialize())
								{
									end("خطا. انتخاب ایندکس");
									modem.disconnect();
									return;
								}
								setTextUI("ذخیره encapsulation");
								if(!modem.encapsulation("llc"))
								{
									end("خطا. ذخیره encapsulation");
									modem.disconnect();
									return;
								}
								setTextUI("فعال سازی default route");
								if(!modem.enableDefaultRoute())
								{
									end("خطا. فعال سازی default route");
									modem.disconnect();
									return;
								}
								setTextUI("فعال سازی NAT");
								if(!modem.enableNat())
								{
									end("خطا. فعال سازی NAT");
									modem.disconnect();
									return;
								}
								setTextUI("ذخیره شناسه کاربری");
								if(!modem.pppUserName(globalData.getPppUserName()))
								{
									end("خطا. ذخیره شناسه کاربری");
									modem.disconnect();
									return;
								}
								setTextUI("ذخیره رمز عبور");
								if(!modem.pppPassword(globalData.getPppPassword()))
								{
									end("خطا. ذخیره رمز عبور");
									modem.disconnect();
									return;
								}
								setTextUI("ذخیره نام سرویس دهنده");
								if(!modem.serviceName("SHATEL"))
								{
									end("خطا. ذخیره نام سرویس دهنده");
									modem.disconnect();
									return;
								}
								setTextUI("ذخیره VPI و VCI");
								if(!modem.vpiVci(globalData.getVpi(), globalData.getVci()))
								{
									end("خطا. ذخیره VPI و VCI");
									modem.disconnect();
									return;
								}
								setTextUI("ذخیره");
								if(!modem.wanSave())
								{
									end("خطا. ذخیره");
									modem.disconnect();
									return;
								}

								// All steps succeeded. Disconnect, re-enable the form, show the
								// saved label and give a 40 ms vibration as confirmation.
								modem.disconnect();
								
								enableAll(true);
								setTextUI("ذخیره شد");					
								

								Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
								v.vibrate(40);
								Thread.sleep(50);
							}
						}
					} catch(Exception e) {
						functions.log(e.getMessage());
						enableAll(true);
						setTextUI("خطا");
						if (modem != null)
							modem.disconnect();
					}
	        	}
	        };
	        thread.start();
		}
	}
	/**
	 * Shared by every failure branch of the configuration chain. It restores the form and leaves
	 * the step's error text on the button.
	 */
	public void end(String message) throws InterruptedException{
		enableAll(true);
		setTextUI(message);
	}
	/**
	 * Returns the first failing check in a fixed order: 2 for empty username, 3 for too-short
	 * username, 4 for empty password, 5 for too-short password, 6 for VPI outside 0 to 35, 7 for
	 * VCI outside 32 to 56535, else 0. Username and password are trimmed only for these checks,
	 * and the caller stores the untrimmed text. Empty VPI or VCI is allowed. For example, VPI "40"
	 * gives 6, and VCI "20" with a valid VPI gives 7.
	 */
	public int validate(String username, String password, String vpi, String vci){
    	username = username.trim();
    	password = password.trim();
    	if(username.length() < 1)//هنوز چیزی وارد نشده
    		return 2;
    	else if(username.length() < globalData.getMinimumPppUserNameLength())
    		return 3;
    	else if(password.length() < 1)//هنوز چیزی وارد نشده
    		return 4;
    	else if(password.length() < globalData.getMinimumPppPasswordLength())
    		return 5;
    	else if(vpi.length() > 0 && (Long.valueOf(vpi) < 0L || Long.valueOf(vpi) > 35L))
    		return 6;
    	else if(vci.length() > 0 && (Long.valueOf(vci) < 32L || Long.valueOf(vci) > 56535L))
			return 7;
    	return 0;
    }
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing Actions instance to the front and finishes the
	 * activities above it instead of stacking a new copy.
	 */
	public void goBack(View v){
		Intent intent = new Intent(this, Actions.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
