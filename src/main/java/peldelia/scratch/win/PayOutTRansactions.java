/*
 * Lists every payout as one text line per row of DatabaseHelper.getPayOuts, keeping the
 * newest-first order, and closes the cursor before the list is shown.
 */
package peldelia.scratch.win;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class PayOutTRansactions extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_out_transactions);

        List<String> payouts = new ArrayList<>();
        Cursor cursor = new DatabaseHelper(this).getPayOuts();
        while (cursor.moveToNext()) {
            // Stored months start at 0, so 1 is added, and the amount is negated: a row with month
            // 1 and amount -50000 reads as month 2 and 50000 points.
            payouts.add(cursor.getInt(0) + "/" + (cursor.getInt(1) + 1) + "/" + cursor.getInt(2)
                    + "   " + -cursor.getInt(3) + " points");
        }
        cursor.close();

        ListView list = findViewById(R.id.payouts);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, payouts));
    }
}
