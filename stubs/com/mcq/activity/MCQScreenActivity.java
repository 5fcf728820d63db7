// Stands in for the quiz engine's screens: says which screen, category and test it was asked to open.
package com.mcq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mcq.R;

public class MCQScreenActivity extends Activity {

    public static void open(Context context, String screen, int catId, String query) {
        Intent intent = new Intent(context, MCQScreenActivity.class);
        intent.putExtra("screen", screen);
        intent.putExtra("cat_id", catId);
        intent.putExtra("query", query);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_mcq_screen);
        String query = getIntent().getStringExtra("query");
        ((TextView) findViewById(R.id.tv_mcq_screen)).setText(getIntent().getStringExtra("screen") + "\nCategory "
                + getIntent().getIntExtra("cat_id", 0) + (query == null ? "" : "\nQuestions where " + query));
    }
}
