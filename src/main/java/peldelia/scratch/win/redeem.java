/*
 * Lets the user request a payout of their points balance, read from DatabaseHelper, and shows
 * Facebook banner and interstitial ads around that flow. Both payment cards open a dialog asking
 * for a mobile number and a name once the balance reaches withdraw. A valid entry is copied into
 * the Name and MobileNumber fields, and SendWithdrawRequest then posts them with the current
 * balance in the background. Only a non-null server response makes onPostExecute record a negative
 * transaction through db, and the shared progress dialog is dismissed either way.
 */
package peldelia.scratch.win;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class redeem extends AppCompatActivity implements InterstitialAdListener {
    Button btnAllTrans_;
    /**
     * Source of the balance through getTotalBalance and target of payout records through
     * insertTransation; it is created in onCreate, so it is null before then.
     */
    DatabaseHelper db;
    CardView paytm;
    CardView phonepe;
    /**
     * Read once in onCreate; WithdrawClickListener shadows it with a fresh local read, so the
     * click handlers always see the balance as it is at click time.
     */
    int _balance;
    /**
     * Activity reference that the nested listeners use to inflate and build the payout dialog.
     */
    final Context context = this;

    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial loads are started only by showFBFull, so each ad is shown as soon as it
        // arrives rather than kept for later.
        interstitial.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * Sends the payout request off the main thread and returns the response body, or null on any
     * failure, so onPostExecute can tell success from failure by null alone.
     */
    private class SendWithdrawRequest extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            URL url = null;
            StringBuilder result = new StringBuilder();
            HttpURLConnection urlConnection = null;

            try {
                url = new URL(" https://api.example/api/auth/withdraw-request");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                // The form body's coin is the whole balance read from db at send time, not
                // withdraw: with a balance of 62000, coin is 62000. Name and mobile_no come from
                // the fields set just before execute.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("name", Name)
                        .appendQueryParameter("coin",String.valueOf(db.getTotalBalance()))
                        .appendQueryParameter("mobile_no", MobileNumber);
                // Yields name=...&coin=...&mobile_no=... with each value percent-encoded, and it
                // is written as the POST body rather than placed in the URL.
                String query = builder.build().getEncodedQuery();
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                // Lines are joined without separators; the content is never parsed, and only
                // whether a result exists matters.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception lands here, including the IOException that getInputStream throws
                // for an HTTP error status, and null tells onPostExecute that the request failed.
                return null;
            } finally {
                urlConnection.disconnect();
            }

            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // On failure the balance is left untouched and the toast asks the user to try
                // again.
                if (result == null) {
                    Toast.makeText(redeem.this, "आपकी पे-आऊट रिक्वेस्ट सबमिट नही हो पाई, कृपया फिर से कोशिश करें !\n", Toast.LENGTH_LONG).show();
                } else {
                    // Deducts the payout by storing -withdraw (-50000 by default) with 0 as the
                    // second argument, and only after a non-null response, so a failed request
                    // records nothing.
                    db.insertTransation(-withdraw,0);

                    Toast.makeText(redeem.this,"अभिनंदन ! आपकी पे-आऊट रिक्वेस्ट सबमिट हो चुकी है !" +
                            " उपर दिये हुये \" All PayOuts \" बटन को क्लिक करके आप अपने रिक्वेस्ट का स्टेटस देख सकते है !.\n", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.getMessage();

            }

            // Runs on both outcomes and closes the progress dialog that SendDialogListener shows
            // after execute.
            progress.dismiss();
        }
    }
/**
 * Minimum balance for any payout and the amount deducted on success; the toasts spell out 50000
 * separately, so changing this value leaves their text as it is.
 */
int withdraw=50000;
    /**
     * Created in onCreate, shown by SendDialogListener and dismissed by onPostExecute.
     */
    ProgressDialog progress;
    /**
     * Filled from the dialog just before SendWithdrawRequest starts, then read by it on the
     * background thread.
     */
    String MobileNumber="",Name="";

    /**
     * Creates db before any listener can fire, wires the five clickable views, and starts loading
     * the banner ad into banner_container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        db=new DatabaseHelper(this);

        paytm = findViewById( R.id.paytmcard);
        progress = new ProgressDialog(this);
        Log.d("Total",String.valueOf(db.getTotalBalance()));
        _balance=db.getTotalBalance();
        paytm.setOnClickListener( new WithdrawClickListener());

        phonepe=findViewById(R.id.phonepecard);
        phonepe.setOnClickListener(new WithdrawClickListener());

        CardView transfer=findViewById(R.id.transfercard);
        transfer.setOnClickListener(new TransferInfoListener());

        CardView balance=findViewById(R.id.balancecard);
        balance.setOnClickListener(new BalanceInfoListener());

        btnAllTrans_=findViewById(R.id.btnAllTrans_);
        btnAllTrans_.setOnClickListener(new OpenTransactionsListener());


        // Instantiate an AdView view
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);

//FB Banner implementation


        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Only load errors reach the user, as a toast; the other banner events do nothing.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Toast.makeText(redeem.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        adView.loadAd();
    }


    /**
     * Releases both ad objects; interstitial is still null if no payout dialog was ever opened.
     */
    @Override
    protected void onDestroy()
    {
        if (adView != null) {
            adView.destroy();
        }
        if (interstitial != null) {
            interstitial.destroy();
        }
        super.onDestroy();
    }
    /**
     * Shared by both payment cards. Below withdraw it only shows a toast (49999 shows the
     * minimum-balance toast, while 50000 opens the dialog).
     */
    class WithdrawClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v)
        {
            int _balance= db.getTotalBalance();
            if(_balance<withdraw)
            {
                Toast.makeText(redeem.this, "पहली बार आपका बॅलेन्स 50000 points होने के बाद आप अपने बॅलेन्स को ट्रान्स्फर करवा सकते है ! और उसके बाद रोजाना बॅलेन्स ट्रान्स्फर करवा सकते है.", Toast.LENGTH_LONG).show();
            }
            else
            {
                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.user_input_dialog_box, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                alertDialogBuilder.setView(promptsView);

                final EditText userInputDialogEditText = promptsView.findViewById(R.id.userInputDialog);

                final EditText userName=promptsView.findViewById(R.id.userName);


                // set dialog message
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("Send", null)
                        .setNegativeButton("Cancel",
                                new CancelDialogListener());



                // create alert dialog
                final AlertDialog alertDialogAndroid = alertDialogBuilder.create();

                // Send gets its listener here, after the dialog is shown, instead of through the
                // builder, which had null. Invalid input then leaves the dialog open instead of
                // closing it on click.
                alertDialogAndroid.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {

                        Button button = alertDialogAndroid.getButton(AlertDialog.BUTTON_POSITIVE);
                        button.setOnClickListener(new SendDialogListener());

                    }

                    class SendDialogListener implements View.OnClickListener {

                        @Override
                        public void onClick(View v) {


                            // Checks run in order: empty mobile number, empty name, then a length
                            // of exactly 10. Only the first failing check is reported, and the
                            // dialog stays open.
                            if (userInputDialogEditText.getText().toString().matches("")) {
                                Toast.makeText(redeem.this, "कृपया आपका मोबाईल नंबर एन्टर करें.\n", Toast.LENGTH_LONG).show();
                            }
                            else if (userName.getText().toString().matches("")) {
                                Toast.makeText(redeem.this, "कृपया आपका Email एन्टर करें.\n", Toast.LENGTH_LONG).show();
                            }
                            else if((userInputDialogEditText.getText().length()!=10))
                            {
                                Toast.makeText(redeem.this, "आपका मोबाईल नंबर व्हॅलिड नही है, कृपया आपका दस अंकी मोबाईल नंबर एन्टर करें\n", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                // These fields must be set before execute, because doInBackground
                                // reads them from the activity.
                                Name=userName.getText().toString();
                                MobileNumber=userInputDialogEditText.getText().toString();

                                new SendWithdrawRequest().execute();
                                alertDialogAndroid.dismiss();
                                // onPostExecute runs on the main thread only after this handler
                                // returns, so its dismiss can never come before this show.
                                progress.show();
                            }

                        }

                    }
                });

                // show alert dialog
                alertDialogAndroid.show();
                // An interstitial load starts every time the dialog opens and again on cancel, and
                // onAdLoaded shows it over the dialog.
                showFBFull();
            }
        }
        /**
         * Closes the dialog without sending and requests another interstitial.
         */
        class CancelDialogListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                Log.d("Cancel","cancel");

                    showFBFull();

            }
        }


    }
    /**
     * Destroys any earlier interstitial before loading a new one, so only one ad is held and the
     * field always refers to the latest load.
     */
    void showFBFull(){
        if (interstitial != null) {
            interstitial.destroy();
        }
        interstitial = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitial.setAdListener(this);
        interstitial.loadAd();
    }
    private InterstitialAd interstitial;
    private AdView adView;

    /**
     * Opens PayOutTRansactions without extras.
     */
    class OpenTransactionsListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(redeem.this, PayOutTRansactions.class));
        }
    }

    /**
     * Sends no request: below withdraw it shows the minimum-balance toast, and otherwise a toast
     * saying this option is not available.
     */
    class TransferInfoListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(db.getTotalBalance()<withdraw)
            {
                Toast.makeText(redeem.this, "पहली बार आपका बॅलेन्स 50000 points होने के बाद आप अपने बॅलेन्स को ट्रान्स्फर करवा सकते है ! और उसके बाद रोजाना बॅलेन्स ट्रान्स्फर करवा सकते है.", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(redeem.this, "यह पर्याय अभी के लिये उपलब्ध नही है, कृपया दुसरा विकल्प इस्तेमाल करें !", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Gives the same two-way toast as TransferInfoListener, for the balance card.
     */
    class BalanceInfoListener implements View.OnClickListener {
        @Override
        public void onClick(View v)
        {
            if(db.getTotalBalance()<withdraw)
            {
                Toast.makeText(redeem.this, "पहली बार आपका बॅलेन्स 50000 points होने के बाद आप अपने बॅलेन्स को ट्रान्स्फर करवा सकते है ! और उसके बाद रोजाना बॅलेन्स ट्रान्स्फर करवा सकते है.", Toast.LENGTH_LONG).show();
            }
            else
            Toast.makeText(redeem.this, "यह पर्याय अभी के लिये उपलब्ध नही है, कृपया दुसरा विकल्प इस्तेमाल करें !", Toast.LENGTH_LONG).show();
        }
    }

}
