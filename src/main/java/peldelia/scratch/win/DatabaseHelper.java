/*
 * Keeps the app's point transactions in one SQLite table, which onCreate makes the first time the
 * database is opened. insertTransation fills a row from the object that
 * transactions.gettransaction returns. getTotalBalance adds up every amount, and getPayOuts
 * returns the rows whose amount is negative. Each call opens the database through
 * SQLiteOpenHelper, so separate helpers for the same context work on the same file.
 */
package peldelia.scratch.win;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "transactions_db";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(transactions.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertTransation(int Amount, int Shared) {
        transactions transaction = transactions.gettransaction(Amount, Shared);
        ContentValues values = new ContentValues();
        values.put(transactions.COLUMN_DD, transaction.getDD());
        values.put(transactions.COLUMN_MM, transaction.getMM());
        values.put(transactions.COLUMN_YY, transaction.getYY());
        values.put(transactions.COLUMN_Shared, transaction.getShared());
        values.put(transactions.COLUMN_Amount, transaction.getAmount());
        getWritableDatabase().insert(transactions.TABLE_NAME, null, values);
    }

    /**
     * On an empty table SUM gives NULL, which getInt reads as 0; with rows of 30000, 25000 and
     * -50000 the result is 5000.
     */
    public int getTotalBalance() {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT SUM(" + transactions.COLUMN_Amount + ") FROM " + transactions.TABLE_NAME, null);
        cursor.moveToFirst();
        int balance = cursor.getInt(0);
        cursor.close();
        return balance;
    }

    // The payouts (negative amounts), newest first: day, month (from 0), year, amount.
    public Cursor getPayOuts() {
        // The caller must close the returned cursor; ordering by COLUMN_ID DESC puts the last
        // inserted payout first.
        return getReadableDatabase().query(transactions.TABLE_NAME,
                new String[]{transactions.COLUMN_DD, transactions.COLUMN_MM, transactions.COLUMN_YY, transactions.COLUMN_Amount},
                transactions.COLUMN_Amount + " < ?", new String[]{"0"}, null, null, transactions.COLUMN_ID + " DESC");
    }
}
