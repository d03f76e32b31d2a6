/*
 * Stores calculation history in one SQLite table of auto-numbered rows, each pairing a calculator
 * name with a record string. insert adds one row, and getRecords returns the record strings for
 * one name, ordered so that the latest insert comes first.
 */
package optimus.voicecalculator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * History of calculations: each record keeps the calculator's name and its text,
 * such as "STANDARD" and "12+3*4 = 24".
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        // The database file is "history.db" at schema version 1, and onCreate builds the table
        // when that file is first opened.
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT gives each new row a larger _id, which is what the newest-first sort in
        // getRecords relies on.
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, calc_name TEXT, record TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(String calcName, String record) {
        ContentValues values = new ContentValues();
        values.put("calc_name", calcName);
        values.put("record", record);
        getWritableDatabase().insert("history", null, values);
    }

    //records of one calculator, newest first
    public ArrayList<String> getRecords(String calcName) {
        ArrayList<String> records = new ArrayList<>();
        // The name is bound through the "?" argument, not joined into the SQL text. A name with no
        // rows returns an empty list.
        Cursor cursor = getReadableDatabase().query("history", new String[]{"record"}, "calc_name = ?",
                new String[]{calcName}, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            records.add(cursor.getString(0));
        }
        cursor.close();
        return records;
    }
}
