package ir.elnoza.apps.android.shatemodem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.elnoza.apps.android.shatemodem.Data.SharedPref;
import ir.elnoza.apps.android.shatemodem.Factory.FactoryModem;
import ir.elnoza.apps.android.shatemodem.Factory.IModem;
import ir.elnoza.apps.android.shatemodem.Other.Functions;
import ir.elnoza.apps.android.shatemodem.Utility.Network;

public class SettingsModem extends Activity {
	GlobalData globalData;
	Network network;
	SharedPref sharedPref;
	Functions functions = new Functions();
	TextView appTitle;
	EditText txtIpAddress, txtModemLogin, txtModemPassword;
	Button btnSave, btnReboot, btnResetFactory, btnSnrMargin;
	LinearLayout linearReboot;
	/**
	 * Set by validate and read straight after it by btnSave; true means the field held text, false
	 * means btnSave writes the default instead.
	 */
	boolean isIpChanged = false;
	boolean isModemLoginChanged = false;
	boolean isModemPasswordChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modem_settings);
		// The cast only succeeds if the application object is a GlobalData; it holds the IP, port,
		// brand, model and login that every modem thread reads.
		globalData = (GlobalData) getApplicationContext();
		network = new Network(getApplicationContext());
		sharedPref = new SharedPref(this);
		appTitle = findViewById(R.id.txtViewAppName);
		txtModemLogin = findViewById(R.id.txtModemLogin);
		txtModemPassword = findViewById(R.id.txtModemPassword);
		txtIpAddress = findViewById(R.id.txtIpAddress);
		btnSave = findViewById(R.id.btnSave);
		btnReboot = findViewById(R.id.btnReboot);
		btnResetFactory = findViewById(R.id.btnResetFactory);
		btnSnrMargin = findViewById(R.id.btnSnrMargin);
		linearReboot = findViewById(R.id.linearReboot);
		appTitle.setText("تنظیمات مودم");
		appTitle.setTextSize(18);
		appTitle.setTextColor(Color.rgb(100, 100, 100));
		// Default values are left out of the fields so the hints show
		if (!globalData.getIp().equals("192.168.1.1"))
			txtIpAddress.setText(globalData.getIp());
		txtIpAddress.setHint(R.string.ip_address);
		txtIpAddress.setSingleLine(true);
		txtIpAddress.setTextSize(16);
		if (!globalData.getModemLogin().equals("admin"))
			txtModemLogin.setText(globalData.getModemLogin());
		txtModemLogin.setHint(R.string.txt_modem_user_name);
		txtModemLogin.setSingleLine(true);
		txtModemLogin.setTextSize(16);
		if (!globalData.getModemPassword().equals("admin"))
			txtModemPassword.setText(globalData.getModemPassword());
		txtModemPassword.setHint(R.string.txt_modem_password);
		txtModemPassword.setSingleLine(true);
		txtModemPassword.setTextSize(16);
		btnSave.setText("ذخیره");
		btnSave.setTextSize(16);
		btnReboot.setHint("راه اندازی مجدد");
		btnReboot.setSingleLine(true);
		btnReboot.setTextSize(16);
		btnResetFactory.setHint("بازیابی تنظیمات کارخانه");
		btnResetFactory.setSingleLine(true);
		btnResetFactory.setTextSize(16);
		btnSnrMargin.setText("مشاهده پارامترهای خط");
		btnSnrMargin.setTextSize(16);
		// Hidden from the start, and nothing in this class shows it again.
		linearReboot.setVisibility(View.GONE);
		if (!globalData.getIp().equals("192.168.1.1"))
			txtIpAddress.setText(globalData.getIp());
	}

	/**
	 * Posted to the UI thread because the worker threads call it; on the UI thread itself,
	 * Activity.runOnUiThread runs the task at once. Turning off every input and button together
	 * keeps a second modem action from starting while one runs.
	 */
	public void enableAll(final boolean state) {
		runOnUiThread(new Runnable() {
			public void run() {
				txtIpAddress.setEnabled(state);
				txtModemLogin.setEnabled(state);
				txtModemPassword.setEnabled(state);
				btnSave.setEnabled(state);
				btnReboot.setEnabled(state);
				btnResetFactory.setEnabled(state);
				btnSnrMargin.setEnabled(state);
			}
		});
	}

	/**
	 * Posted to the UI thread for the same reason as enableAll, so the worker threads can report
	 * through it.
	 */
	public void toast(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(SettingsModem.this.getApplicationContext(),
						message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Only writes to GlobalData; no modem is contacted. validate must run before the flags are
	 * read, since it is what sets them.
	 */
	public void btnSave(View v) {
		enableAll(false);
		String ip = txtIpAddress.getText().toString();
		String username = txtModemLogin.getText().toString();
		String password = txtModemPassword.getText().toString();
		int mValidate = validate(ip, username, password);
		switch (mValidate) {
		case 1:
			toast("لطفا یکی از موارد را تکمیل نمایید");
			break;
		case 2:
			toast("درس آی پی نامعتبر است");
			break;
		case 3:
			toast("نام کاربری صحیح نمی باشد");
			break;
		case 4:
			toast("رمز عبور صحیح نمی باشد");
			break;
		default:
			break;
		}
		if (mValidate != 0) {
			enableAll(true);
			return;
		} else {
			if (isIpChanged)
				globalData.setIp(ip);
			else
				globalData.setIp("192.168.1.1");
			if (isModemLoginChanged)
				globalData.setModemLogin(username);
			else
				globalData.setModemLogin("admin");
			if (isModemPasswordChanged)
				globalData.setModemPassword(password);
			else
				globalData.setModemPassword("admin");
			toast("ذخیره شد");
			enableAll(true);
		}
	}

	/**
	 * Returns 0 when the input is accepted and 2 when a non-empty IP fails Network.isIp. The flags
	 * are cleared first so that values from an earlier save cannot carry into this one.
	 */
	public int validate(String ip, String username, String password) {
		// Empty fields mean the defaults are used
		isIpChanged = false;
		isModemLoginChanged = false;
		isModemPasswordChanged = false;
		// A blank IP skips the check, so an empty field never counts as invalid.
		if (ip.length() > 0) {
			if (!network.isIp(ip)) {
				return 2;
			} else {
				isIpChanged = true;
			}
		}
		// Username and password are taken as typed; any non-empty text, even spaces, counts as a
		// change.
		if (username.length() > 0)
			isModemLoginChanged = true;
		if (password.length() > 0)
			isModemPasswordChanged = true;
		return 0;
	}

	/**
	 * Controls are disabled before the dialog opens. Every way out of it (yes, no or cancel)
	 * either starts Reboot or turns them back on.
	 */
	public void btnReboot(View v) {
		enableAll(false);
		final String res = getResources().getString(
				R.string.rebootConfirmation);
		TextView content = new TextView(this);
		content.setLineSpacing(1f, 1f);
		content.setPadding(25, 25, 25, 25);
		content.setText(res);
		content.setTextSize(18);
		TextView title = new TextView(this);
		title.setText(getResources().getString(R.string.reboot));
		title.setTextSize(25);
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Controls stay disabled here; the Reboot thread turns them back on however it
					// ends.
					Thread thread = new Reboot();
					thread.start();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					enableAll(true);
					break;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.reboot));
		builder.setView(content);
		builder.setIcon(R.drawable.info);
		builder.setPositiveButton(
				getResources().getString(R.string.yes),
				dialogClickListener);
		builder.setNegativeButton(
				getResources().getString(R.string.no),
				dialogClickListener);
		// Dismissing the question with the back key or a tap outside it counts as "no".
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				enableAll(true);
			}
		});
		builder.show();
	}

	/**
	 * Same confirmation flow as btnReboot, except that yes starts ResetFactory.
	 */
	public void btnResetFactory(View v) {
		enableAll(false);
		final String res = getResources().getString(
				R.string.resetFactoryConfirmation);
		TextView content = new TextView(this);
		content.setLineSpacing(1f, 1f);
		content.setPadding(20, 20, 20, 20);
		content.setText(res);
		content.setTextSize(18);
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					Thread thread = new ResetFactory();
					thread.start();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					enableAll(true);
					break;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.resetFactory));
		builder.setView(content);
		builder.setIcon(R.drawable.info);
		builder.setPositiveButton(
				getResources().getString(R.string.yes),
				dialogClickListener);
		builder.setNegativeButton(
				getResources().getString(R.string.no),
				dialogClickListener);
		// Dismissing the question with the back key or a tap outside it counts as "no".
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				enableAll(true);
			}
		});
		builder.show();
	}

	/**
	 * Starts the SnrMargin thread at once, with no confirmation dialog; that thread turns the
	 * controls back on.
	 */
	public void btnSnrMargin(View v) {
		enableAll(false);
		Thread thread = new SnrMargin();
		thread.start();
	}

	/**
	 * Shared finish for the worker threads: it turns the controls back on and shows the message,
	 * both posted to the UI thread.
	 */
	public void end(String message) {
		enableAll(true);
		toast(message);
	}

	/**
	 * Ends an attempt that threw like a failed step, and closes the modem session if one was
	 * made. The ResetFactory, SnrMargin and Reboot threads end with it.
	 */
	void failed(Exception e, IModem iModem) {
		functions.log(e.getMessage());
		end("خطا");
		if (iModem != null)
			iModem.disconnect();
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing Actions instance in the
	 * task, rather than stacking a new one over this screen.
	 */
	public void goBack(View v) {
		Intent intent = new Intent(this, Actions.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Connects and logs in over the stored IP. On failure it disconnects, ends the attempt with
	 * the reason and returns null. Reboot and SnrMargin start with it.
	 */
	IModem loggedIn() {
		// Builds a new IModem on each call, picked by the stored brand and model; the caller owns
		// the returned session and must disconnect it.
		IModem iModem = FactoryModem.createModem(globalData.getBrand(),
				globalData.getModel());
		if (!iModem.connect(globalData.getIp(), globalData.getPort())) {
			iModem.disconnect();
			end("مودم در دسترس نیست");
		} else if (!iModem.login(globalData.getModemLogin(),
				globalData.getModemPassword())) {
			iModem.disconnect();
			end("ارتباط با مودم");
		} else {
			return iModem;
		}
		// Reached only after one of the two failures, which has already ended the attempt, so
		// callers just skip their work when they get null.
		return null;
	}

	/**
	 * Connects and logs in by itself rather than through loggedIn, after it may have replaced the
	 * IP with the default gateway.
	 */
	class ResetFactory extends Thread {
		@Override
		public void run() {
			// Stays null until the modem is created, so that failed can tell whether there is a
			// session to close.
			IModem iModem = null;
			try {
				// Use the default gateway when the IP is still the factory default
				String dg = network.getDefaultGateway();
				if (dg != null) {
					// The replacement goes through globalData.setIp, the same store that Reboot
					// and SnrMargin read the IP from.
					if (globalData.getIp().equals("192.168.1.1"))
						globalData.setIp(dg);
				}
				iModem = FactoryModem.createModem(globalData.getBrand(),
						globalData.getModel());
				if (!iModem.connect(globalData.getIp(), globalData.getPort())) {
					end("مودم در دسترس نیست");
					iModem.disconnect();
				} else if (!iModem.login(globalData.getModemLogin(),
						globalData.getModemPassword())) {
					end("ارتباط با مودم");
					iModem.disconnect();
				} else {
					// On success the toast and enableAll are called directly, which has the same
					// effect as end.
					if (iModem.resetFactory() == false) {
						end("خطا");
						iModem.disconnect();
					} else {
						iModem.disconnect();
						toast("بازیابی تنظیمات با موفقیت انجام شد");
						enableAll(true);
					}
				}
			} catch (Exception e) {
				failed(e, iModem);
			}
		}
	}

	/**
	 * Reads both SNR margins over the stored IP, like Reboot, and shows them in one message.
	 */
	class SnrMargin extends Thread {
		@Override
		public void run() {
			IModem iModem = null;
			try {
				iModem = loggedIn();
				if (iModem != null) {
					// Both margins are read over one login, before disconnecting.
					float down = iModem.downStream();
					float up = iModem.upStream();
					iModem.disconnect();
					end("SNR Margin دریافت: " + snr(down) + "\nSNR Margin ارسال: " + snr(up));
				}
			} catch (Exception e) {
				failed(e, iModem);
			}
		}

		/**
		 * Turns a margin into display text. -1 and 0 each get a fixed message of their own; any
		 * other value prints as the float followed by " dB", so 6.5f gives "6.5 dB".
		 */
		String snr(float value) {
			if (value == -1)
				return "خط ADSL برقرار نیست";
			if (value == 0)
				return "پاسخی از مودم دریافت نشد";
			return value + " dB";
		}
	}

	class Reboot extends Thread {
		@Override
		public void run() {
			IModem iModem = null;
			try {
				iModem = loggedIn();
				if (iModem != null) {
					// A false result ends with an error message; true shows a success toast and
					// turns the controls back on.
					if (!iModem.reboot()) {
						iModem.disconnect();
						end("خطا. راه اندازی مجدد");
					} else {
						iModem.disconnect();
						toast("راه اندازی مجدد با موفقیت انجام شد");
						enableAll(true);
					}
				}
			} catch (Exception e) {
				failed(e, iModem);
			}
		}
	}
}
