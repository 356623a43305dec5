/*
 * Describes the _transaction SQLite table and builds in-memory records for it, each stamped with
 * the current day, month and year from Calendar. gettransaction is the only way to fill a record,
 * and no code sets id, which stays 0 while the table's AUTOINCREMENT key is what numbers stored
 * rows.
 */
package peldelia.scratch.win;

import java.util.Calendar;

public class transactions {
    public static final String TABLE_NAME = "_transaction";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_DD = "_DATE";
    public static final String COLUMN_MM = "_MONTH";
    public static final String COLUMN_YY = "_YEAR";
    public static final String COLUMN_Shared = "Shared";
    public static final String COLUMN_Amount = "Amount";


    private int id;
    private int DD;
    private int MM;
    private int YY;
    private int Shared;
    private int Amount;

    /**
     * IF NOT EXISTS lets the statement run again without failing when the table already exists;
     * every data column is a plain INTEGER.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME
                    + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_DD + " INTEGER "
                    + "," + COLUMN_MM + " INTEGER "
                    + "," + COLUMN_YY + " INTEGER "
                    + "," + COLUMN_Shared + " INTEGER "
                    + "," + COLUMN_Amount
                    + " INTEGER "
                    + ")";

    public transactions() {

    }

    /**
     * Amount and Shared are stored unchanged with no range check, so negative amounts pass
     * straight through.
     */
    public static transactions gettransaction(int Amount, int Shared) {
        transactions transaction = new transactions();

        Calendar calendar = Calendar.getInstance();

        transaction.DD = calendar.get(Calendar.DATE);
        // Calendar.MONTH counts from zero, so a record made in January stores 0 and one made in
        // December stores 11.
        transaction.MM = calendar.get(Calendar.MONTH);
        transaction.YY = calendar.get(Calendar.YEAR);

        transaction.Amount = Amount;
        transaction.Shared = Shared;
        return transaction;
    }

    public int getId() {
        return id;
    }

    public int getDD() {
        return DD;
    }

    public int getMM() {
        return MM;
    }

    public int getYY() {
        return YY;
    }

    public int getAmount() {
        return Amount;
    }

    public int getShared() {
        return Shared;
    }
}
