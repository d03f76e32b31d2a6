/*
 * Shows the saved calculation records for the calculator named by the "calcName" intent extra, in
 * the newest-first order that DBHelper.getRecords returns.
 */
package optimus.voicecalculator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the history records of the calculator named by the "calcName" extra, newest first.
 */
public class ActivityHistory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        String calcName = getIntent().getStringExtra("calcName");
        ListView historyList = (ListView) findViewById(R.id.history_list);
        // Each record string becomes one plain text row. The list is read once here, so records
        // saved later appear only after the activity is created again.
        historyList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new DBHelper(this).getRecords(calcName)));
    }
}
