/*
 * Drives the redeem screen under Robolectric, which gives each test a new application and
 * database. Each test seeds rows through DatabaseHelper, opens redeem the way the launcher does,
 * taps its cards, and checks the toasts, dialogs and balance that follow. The threshold is 50000
 * points: below it every card answers with THRESHOLD's toast. At or above it, the Paytm and
 * PhonePe cards open a dialog for a mobile number and name, and the transfer and balance cards say
 * NOT_AVAILABLE. A sent request reaches a WithdrawServer on loopback, and PayOutTRansactions then
 * lists the negative rows.
 */
package peldelia.scratch.win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.ads.AdView;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.WithdrawServer;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    /**
     * Both are matched as substrings of the latest toast, not as its whole text.
     */
    static final String THRESHOLD = "50000 points", NOT_AVAILABLE = "उपलब्ध नही";

    /**
     * Shared is always 0 here; a negative amount counts as a payout.
     */
    static void record(int amount) {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertTransation(amount, 0);
    }

    // As the launcher opens the app: its launch intent, then the activity that it names.
    static redeem openRedeem() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("peldelia.scratch.win");
        // Makes sure the screen under test is the launcher activity.
        assertEquals(redeem.class.getName(), launch.getComponent().getClassName());
        // setup() creates, starts, resumes and shows the activity, so its reads and ad loads have
        // run by the time it returns.
        return Robolectric.buildActivity(redeem.class, launch).setup().get();
    }

    static void click(View view, String toast) {
        view.performClick();
        // Idling the main looper runs the work posted by the click, such as a dialog or toast,
        // before anything is checked; the toast text is the failure message.
        shadowOf(Looper.getMainLooper()).idle();
        if (toast != null) assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(toast));
    }

    // Sends the filled dialog and waits until the request has ended.
    static void send(redeem activity, AlertDialog dialog, String toast) throws InterruptedException {
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE), null);
        assertFalse(dialog.isShowing());
        // Polls for up to 400 × 25 ms = 10 s, idling the looper each time so that work posted back
        // to the main thread can dismiss activity.progress.
        for (int i = 0; i < 400 && activity.progress.isShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.progress.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(toast));
    }

    @Test
    public void redeemOpensWithItsCardsAndBanner() {
        record(1234);
        redeem activity = openRedeem();
        // Shows that the balance is read from the database when the screen opens.
        assertEquals(1234, activity._balance);
        for (int card : new int[]{R.id.paytmcard, R.id.phonepecard, R.id.transfercard, R.id.balancecard}) {
            assertTrue(activity.findViewById(card) instanceof CardView);
        }
        // The AdView must be the first child of banner_container.
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void reedmOpens() {
        reedm activity = Robolectric.buildActivity(reedm.class).setup().get();
        // Only checks that reedm puts one root view into its content frame.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void balanceIsTheSumOfWhatWasRecorded() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // An empty table sums to 0 rather than failing; Shared has no part in the sum.
        assertEquals(0, db.getTotalBalance());
        db.insertTransation(30000, 0);
        db.insertTransation(25000, 1);
        db.insertTransation(-50000, 0);
        assertEquals(5000, db.getTotalBalance());
    }

    @Test
    public void payoutBelowTheThresholdIsRefused() {
        record(49999);
        // 49999 is one point short, so the card gives the threshold toast and opens no dialog.
        click(openRedeem().findViewById(R.id.paytmcard), THRESHOLD);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void payoutRequestReachesTheServerAndIsRecorded() throws Exception {
        WithdrawServer server = new WithdrawServer(0);
        // Port 0 lets the system pick a free port; the port sits in an array so the handler below
        // reads the new port after the server is replaced.
        int[] port = {server.http.getAddress().getPort()};
        // The app's https requests go to the stand-in, over plain HTTP on loopback.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // getFile keeps the path and query and drops the original host.
                return new URL("http", "127.0.0.1", port[0], url.getFile()).openConnection();
            }
        });
        try {
            record(50000);
            redeem activity = openRedeem();
            click(activity.findViewById(R.id.paytmcard), null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Cancel closes the dialog without sending anything.
            click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), null);
            assertFalse(dialog.isShowing());

            click(activity.findViewById(R.id.phonepecard), null);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            EditText mobile = dialog.findViewById(R.id.userInputDialog), name = dialog.findViewById(R.id.userName);
            // The checks run in order: an empty mobile number, then an empty name (the toast
            // mentions Email), then a 9-digit number, which is refused as not valid and keeps the
            // dialog open.
            click(dialog.getButton(AlertDialog.BUTTON_POSITIVE), "मोबाईल नंबर एन्टर");
            mobile.setText("987654321");
            click(dialog.getButton(AlertDialog.BUTTON_POSITIVE), "Email");
            name.setText("Asha");
            click(dialog.getButton(AlertDialog.BUTTON_POSITIVE), "व्हॅलिड नही");
            assertTrue(dialog.isShowing());
            mobile.setText("9876543210");
            // the server is down: nothing is recorded and the failure is shown
            server.http.stop(0);
            send(activity, dialog, "सबमिट नही");
            assertEquals(50000, activity.db.getTotalBalance());

            // The new server gets a new port, which the handler picks up through port[0].
            server = new WithdrawServer(0);
            port[0] = server.http.getAddress().getPort();
            click(activity.findViewById(R.id.paytmcard), null);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.userInputDialog)).setText("9876543210");
            ((EditText) dialog.findViewById(R.id.userName)).setText("Asha");
            send(activity, dialog, "All PayOuts");
            // Map equality ignores order, so only the three fields and their values count; coin is
            // the whole 50000 balance.
            assertEquals(Map.of("name", "Asha", "coin", "50000", "mobile_no", "9876543210"), server.requests.get(0));
            // After success the sum is 0, while after the failure it stayed 50000.
            assertEquals(0, activity.db.getTotalBalance());
            // the interstitial is loaded and shown on each opening and on cancel
            assertEquals(4, ShadowLog.getLogsForTag("InterstitialAd").size());
            // the balance is read again at the next tap
            click(activity.findViewById(R.id.paytmcard), THRESHOLD);
        } finally {
            // server holds the second server once the test gets that far, otherwise the first.
            server.http.stop(0);
        }
    }

    @Test
    public void allPayOutsListsEachPayoutWithItsDateAndPoints() {
        record(120000);
        // Two payouts of 50000 are taken from 120000; the positive row must not be listed.
        record(-50000);
        record(-50000);
        redeem activity = openRedeem();
        click(activity.findViewById(R.id.btnAllTrans_), null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOutTRansactions.class.getName(), started.getComponent().getClassName());
        ListView list = Robolectric.buildActivity(PayOutTRansactions.class, started).setup().get().findViewById(R.id.payouts);
        Calendar today = Calendar.getInstance();
        // The month is 1-based to match the list's +1, and the points appear without a minus sign.
        String payout = today.get(Calendar.DATE) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR)
                + "   50000 points";
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(payout, list.getAdapter().getItem(0));
        assertEquals(payout, list.getAdapter().getItem(1));
    }

    @Test
    public void otherPaymentOptionsAreNotAvailable() {
        redeem activity = openRedeem();
        // With no balance even these cards give the threshold toast; only at 50000 do they answer
        // NOT_AVAILABLE.
        click(activity.findViewById(R.id.transfercard), THRESHOLD);
        click(activity.findViewById(R.id.balancecard), THRESHOLD);
        record(50000);
        click(activity.findViewById(R.id.transfercard), NOT_AVAILABLE);
        click(activity.findViewById(R.id.balancecard), NOT_AVAILABLE);
    }
}
