/*
 * Tests the modem settings screen: saving the address and login, reboot, factory reset and reading
 * the line's noise margins. Every button run ends with a toast, so the helpers note the toast
 * count before the click and wait with await until it rises. Buttons that ask first need the
 * looper idled after the click so the AlertDialog exists before answer() or cancel() uses it. Each
 * run opens a new SettingsModem, and atHome points it at the ModemStandIn server whose replies
 * choose the branch.
 */
package ir.elnoza.apps.android.shatemodem;

import static ir.elnoza.apps.android.shatemodem.Phone.atHome;
import static ir.elnoza.apps.android.shatemodem.Phone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import modem.ModemStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The modem settings screen: save, reboot, factory reset and the line parameters. */
@RunWith(RobolectricTestRunner.class)
public class SettingsModemTest {

    private static SettingsModem open() {
        return Robolectric.buildActivity(SettingsModem.class).setup().get();
    }

    /** Taps a button and waits for the toast that ends its run. */
    private static String toastAfter(Button button) throws InterruptedException {
        // Counting toasts, instead of comparing text, catches a new toast even when it repeats the
        // text of an earlier one.
        int shown = ShadowToast.shownToastCount();
        button.performClick();
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Clicks the chosen dialog button, then idles so the work posted by its listener runs before
     * the caller checks anything.
     */
    private static void answer(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button, answers its question with yes and waits for the toast that ends its run. */
    private static String confirmed(Button button) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a button and dismisses its question as the back key does. */
    private static void cancel(Button button) {
        // cancel() closes the dialog without any button listener, as the back key does. The test
        // checks that this path starts nothing either.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveStoresAddressAndLoginAndRefusesABadAddress() throws Exception {
        // No server runs here, because save only stores values in GlobalData.
        SettingsModem screen = open();
        EditText ip = screen.findViewById(R.id.txtIpAddress);
        ip.setText("127.0.0.1");
        ((EditText) screen.findViewById(R.id.txtModemLogin)).setText("root");
        ((EditText) screen.findViewById(R.id.txtModemPassword)).setText("toor");
        assertEquals("ذخیره شد", toastAfter(screen.findViewById(R.id.btnSave)));
        GlobalData g = Phone.app();
        assertEquals(List.of("127.0.0.1", "root", "toor"), List.of(g.getIp(), g.getModemLogin(), g.getModemPassword()));

        // The first octet 300 is out of range. The save is refused with a toast and the stored
        // address stays 127.0.0.1.
        ip.setText("300.1.1.1");
        assertEquals("درس آی پی نامعتبر است", toastAfter(screen.findViewById(R.id.btnSave)));
        assertEquals("127.0.0.1", g.getIp());
    }

    @Test
    public void rebootAsksFirst() throws Exception {
        try (ModemStandIn modem = new ModemStandIn(0, "admin", "admin")) {
            atHome("ZyXEL", "DEL 1201", modem.port());
            SettingsModem screen = open();
            Button reboot = screen.findViewById(R.id.btnReboot);
            reboot.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Both "no" and cancel leave the button enabled and open no session. Only a yes answer
            // connects, and then "sys reboot" is the only command sent.
            answer(DialogInterface.BUTTON_NEGATIVE);
            assertTrue(reboot.isEnabled());
            cancel(reboot);
            assertTrue(reboot.isEnabled());
            assertEquals(0, modem.sessions());

            assertEquals("راه اندازی مجدد با موفقیت انجام شد", confirmed(reboot));
            assertEquals(List.of("sys reboot"), modem.commands());
        }
    }

    @Test
    public void factoryResetAnswersTheModemsQuestion() throws Exception {
        try (ModemStandIn modem = new ModemStandIn(0, "admin", "admin")) {
            // This reply ends in "?", so the server sends it without a prompt. The app must answer
            // with the line "yes" to finish the reset.
            modem.reply("sys romreset", "Restore to factory defaults?");
            atHome("ZyXEL", "P-660HN-Y1H", modem.port());
            Button reset = open().findViewById(R.id.btnResetFactory);
            cancel(reset);
            assertTrue(reset.isEnabled());
            assertEquals("بازیابی تنظیمات با موفقیت انجام شد", confirmed(reset));
            assertEquals(List.of("sys romreset", "yes"), modem.commands());
        }
    }

    @Test
    public void factoryResetOnTypeBNeedsItsSuccessReply() throws Exception {
        try (ModemStandIn modem = new ModemStandIn(0, "admin", "admin")) {
            atHome("ZyXEL", "P-660HW-T1 v3", modem.port());
            // Putting the same prefix again replaces the reply in the table. The second run gets
            // the failure text and shows the error toast instead of success.
            modem.reply("restoredefault", "restoredefault success");
            assertEquals("بازیابی تنظیمات با موفقیت انجام شد", confirmed(open().findViewById(R.id.btnResetFactory)));
            modem.reply("restoredefault", "restoredefault failed");
            assertEquals("خطا", confirmed(open().findViewById(R.id.btnResetFactory)));
        }
    }

    @Test
    public void lineParametersShowBothMargins() throws Exception {
        try (ModemStandIn modem = new ModemStandIn(0, "admin", "admin")) {
            atHome("TP-LINK", "TD-W8961N", modem.port());
            // The near-end data gives the downstream margin (12.5) and the far-end data gives the
            // upstream margin (6.0). Both must appear in the toast with " dB".
            modem.reply("show wan adsl linedata near", "near-end interleaved channel bit rate: 8160 kbps\r\n"
                    + "relative capacity occupation: 80%\r\nnoise margin downstream: 12.5 db");
            modem.reply("show wan adsl linedata far", "far-end interleaved channel bit rate: 640 kbps\r\n"
                    + "relative capacity occupation: 40%\r\nnoise margin upstream: 6.0 db");
            String shown = toastAfter(open().findViewById(R.id.btnSnrMargin));
            assertTrue(shown, shown.contains("12.5 dB") && shown.contains("6.0 dB"));

            modem.reply("show wan adsl linedata near", "adsl modem not up");
            modem.reply("show wan adsl linedata far", "adsl modem not up");
            shown = toastAfter(open().findViewById(R.id.btnSnrMargin));
            // The split with limit -1 counts occurrences: two, one per direction, each showing the
            // line-down text.
            assertEquals(shown, 2, shown.split("خط ADSL برقرار نیست", -1).length - 1);
        }
        try (ModemStandIn modem = new ModemStandIn(0, "admin", "admin", "$")) {
            atHome("ASUS", "DSL N10S", modem.port());
            // This type reads both margins from one "show wan adsl" table, with the "$" prompt. An
            // upstream value of "--" gives the line-down text for that direction only.
            modem.reply("show wan adsl", "ADSL driver version  A2pB025c\r\nStatus  Up\r\nMode  G.DMT\r\n"
                    + "Channel  Fast\r\nLink Power State  L0\r\nLine Coding  Trellis On\r\n"
                    + "Downstream  8160 Kbps\r\nUpstream  640 Kbps\r\n"
                    + "SNR Margin Down Stream   9.5\r\nSNR Margin Up Stream   --");
            String shown = toastAfter(open().findViewById(R.id.btnSnrMargin));
            assertTrue(shown, shown.contains("9.5 dB") && shown.contains("خط ADSL برقرار نیست"));

            modem.reply("show wan adsl", "ADSL driver version  A2pB025c\r\nStatus  Down");
            shown = toastAfter(open().findViewById(R.id.btnSnrMargin));
            // When the margin lines are missing altogether, the no-reply text appears for both
            // directions.
            assertEquals(shown, 2, shown.split("پاسخی از مودم دریافت نشد", -1).length - 1);
        }
    }
}
