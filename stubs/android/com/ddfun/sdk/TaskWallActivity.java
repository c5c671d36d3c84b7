// Stand-in for the task-wall screens of the Ddfun and Moku SDKs: a screen showing its title.
package com.ddfun.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class TaskWallActivity extends Activity {

    public static void open(Activity activity, String title, String userId) {
        activity.startActivity(new Intent(activity, TaskWallActivity.class).putExtra("title", title).putExtra("userId", userId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText(getIntent().getStringExtra("title"));
        setContentView(title);
    }
}
