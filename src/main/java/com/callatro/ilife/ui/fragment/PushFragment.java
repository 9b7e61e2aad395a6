/*
 * An Activity with five playback buttons, each registered to this activity as its click listener.
 * Four of the buttons forward a fixed integer command code to NettyManager.demandCMD.
 */
package com.callatro.ilife.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.callatro.ilife.R;
import com.callatro.ilife.netty.NettyManager;

public class PushFragment extends Activity implements View.OnClickListener {
    Button play;
    Button push;
    Button next;
    Button stop;
    Button pre;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_push);
        // Each lookup must succeed before its listener is set, or the call on a null button throws
        // during onCreate.
        play=findViewById(R.id.bt_play);
        play.setOnClickListener(this);
        push=findViewById(R.id.bt_push);
        push.setOnClickListener(this);
        next=findViewById(R.id.bt_next);
        next.setOnClickListener(this);
        pre=findViewById(R.id.bt_pre);
        pre.setOnClickListener(this);
        stop=findViewById(R.id.bt_stop);
        stop.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids are compared one by one, and an id outside the four command buttons sends nothing.
        // The mapping is play 130001, stop 130002, next 130003, previous 130004.
        int id = view.getId();
        // bt_push has no action
        if (id == R.id.bt_play) {
            NettyManager.getmInstance().demandCMD(130001);
        } else if (id == R.id.bt_next) {
            NettyManager.getmInstance().demandCMD(130003);
        } else if (id == R.id.bt_pre) {
            NettyManager.getmInstance().demandCMD(130004);
        } else if (id == R.id.bt_stop) {
            NettyManager.getmInstance().demandCMD(130002);
        }
    }
}
