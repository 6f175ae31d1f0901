/*
 * Shows a live video session for the house number passed in the intent. It wires up the title and
 * two buttons, creates a MonitorClient with itself as both context and view, and starts media at
 * once. Every exit path (back arrow, hang-up button, system back and remote cancel) stops video
 * before leaving, and onPause stops it as well.
 */
package com.welbefen.called;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.welbefen.call.api.IMonitorView;
import com.welbefen.call.api.MonitorClient;

public class MonitorActivity extends AppCompatActivity implements IMonitorView {
    static final String TAG = "MonitorActivity";
    private TextView title_left_btn_back; // 标题栏，返回按钮
    private TextView handOff;             // 挂断
    private String houseNo;
    private MonitorClient client;
    private RelativeLayout rlyt_video_area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        // Null when the intent has no "houseNo" extra; the value is passed unchanged to startMedia
        // at the end of onCreate.
        houseNo = getIntent().getStringExtra("houseNo");
        // 取得传过来的标题
        TextView titleName = (TextView) findViewById(R.id.top_title);
        // 设置标题名
        titleName.setText(getIntent().getStringExtra("title"));
        // 后退按钮
        title_left_btn_back = (TextView) findViewById(R.id.top_back_btn);

        rlyt_video_area = (RelativeLayout) findViewById(R.id.rlyt_video_area);

        // 创建监控客户端
        client = new MonitorClient(this, this);

        // 设置后退监听
        title_left_btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The client is created before either listener is set, so this field is never null
                // when a button is clicked.
                client.StopVideo();
                finish();
            }
        });

        // 设置断开监听
        handOff = (TextView) findViewById(R.id.btn_hang_off);
        handOff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                client.StopVideo();
                finish();
            }
        });
        // 开始视频
        client.startMedia(houseNo);

    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        // Finishing here means the screen never comes back after it leaves view; returning needs a
        // fresh launch.
        finish();
        super.onStop();
    }

    protected void onPause() {
        super.onPause();
        // StopVideo can run twice in a row, for example after the back arrow's call, because
        // finishing also pauses the activity.
        client.StopVideo();
        Log.d(TAG, "onPause");
    }

    public void onBackPressed() {
        client.StopVideo();
        super.onBackPressed();
    }

    @Override
    public void onRemoteCancel() {
        Log.e(TAG, "remote cancel");
        client.StopVideo();
        finish();
    }

    public RelativeLayout getVideoLayout() {
        return rlyt_video_area;
    }
}
