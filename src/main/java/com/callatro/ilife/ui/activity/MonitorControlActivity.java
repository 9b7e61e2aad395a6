/*
 * Gives hold-to-move control: each of the four arrow images sends its own numeric code through
 * NettyManager while pressed. On press, the touch listener sends the code once and posts a delayed
 * Handler message with the same code as its what. The Handler resends the code and reposts itself
 * until a release or cancel clears the queue and sends 2320. A dance view sends a command,
 * danceEvent messages arriving on EventBus are shown as toasts, and leaving the screen clears the
 * repeats and sends one more command on destroy.
 */
package com.callatro.ilife.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.danceEvent;
import com.callatro.ilife.netty.NettyManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonitorControlActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These get both touch and click listeners; only the touch listener sends commands, and their
     * click branches do nothing.
     */
    ImageView feetControllUp, feetControllLeft, feetControllRight, feetControllDown;
    View dance;
    View ivBack;

    // Sends a motor command on press, repeats it through the handler, and stops on release or cancel
    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Timing example for holding "up" for 5 s: 2312 is sent at 0 s, then at 1 s from the
            // delayed message, then every 2 s from the Handler (3 s, 5 s) until release.
            if (action == MotionEvent.ACTION_DOWN) {
                int id = v.getId();
                if (id == R.id.feet_controll_up) {
                    NettyManager.getmInstance().sendFeetCtrl(2312);
                    mhHandler.sendEmptyMessageDelayed(2312,1000);
                    Log.e("--", "SendUserMessage MOTOR_FORWARD");
                } else if (id == R.id.feet_controll_down) {
                    NettyManager.getmInstance().sendFeetCtrl(2313);
                    mhHandler.sendEmptyMessageDelayed(2313,1000);
                    Log.e("--", "SendUserMessage MOTOR_STOP");
                } else if (id == R.id.feet_controll_left) {
                    NettyManager.getmInstance().sendFeetCtrl(2310);
                    mhHandler.sendEmptyMessageDelayed(2310,1000);
                } else if (id == R.id.feet_controll_right) {
                    NettyManager.getmInstance().sendFeetCtrl(2311);
                    mhHandler.sendEmptyMessageDelayed(2311,1000);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // A release or cancel on any listed arrow id stops all movement, not only the
                // direction that was pressed.
                if (v.getId() == R.id.feet_controll_up || v.getId() == R.id.feet_controll_down || v.getId() == R.id.feet_controll_left ||
                        v.getId() == R.id.feet_controll_right||v.getId() == R.id.feet_controll_up1 || v.getId() == R.id.feet_controll_down1 || v.getId() == R.id.feet_controll_left1 ||
                        v.getId() == R.id.feet_controll_right1) {
                    // Clearing the queue before sending 2320 means no pending repeat can be sent
                    // after the stop code.
                    mhHandler.removeCallbacksAndMessages(null);
                    NettyManager.getmInstance().sendFeetCtrl(2320);
                }
            }
            // Returning false leaves the event unconsumed, so the view's own handling and its
            // click listener still run.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must run before setContentView, which is why it comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Registered for the whole life of the activity; it is unregistered in onDestroy.
        EventBus.getDefault().register(this); //订阅
        setContentView(R.layout.activity_monitor_control);
        initView();
        initListener();
        // Touch listeners are attached after initView, because the fields are null until then.
        feetControllDown.setOnTouchListener(onTouchListener);
        feetControllUp.setOnTouchListener(onTouchListener);
        feetControllLeft.setOnTouchListener(onTouchListener);
        feetControllRight.setOnTouchListener(onTouchListener);

    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        feetControllUp.setOnClickListener(this);
        feetControllLeft.setOnClickListener(this);
        feetControllRight.setOnClickListener(this);
        feetControllDown.setOnClickListener(this);
        dance.setOnClickListener(this);
    }

    private void initView() {
        feetControllUp = findViewById(R.id.feet_controll_up);
        feetControllLeft = findViewById(R.id.feet_controll_left);
        feetControllRight = findViewById(R.id.feet_controll_right);
        feetControllDown = findViewById(R.id.feet_controll_down);
        ivBack = findViewById(R.id.iv_back);
        dance = findViewById(R.id.dance);
    }

    /**
     * Each known code is sent again and rescheduled 2 s later, so it repeats until its messages
     * are removed; any other what is ignored.
     */
    Handler mhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2312:
                    NettyManager.getmInstance().sendFeetCtrl(2312);
                    mhHandler.sendEmptyMessageDelayed(2312,2000);
                    break;
                case 2313:
                    NettyManager.getmInstance().sendFeetCtrl(2313);
                    mhHandler.sendEmptyMessageDelayed(2313,2000);
                    break;
                case 2310:
                    NettyManager.getmInstance().sendFeetCtrl(2310);
                    mhHandler.sendEmptyMessageDelayed(2310,2000);
                    break;
                case 2311:
                    NettyManager.getmInstance().sendFeetCtrl(2311);
                    mhHandler.sendEmptyMessageDelayed(2311,2000);
                    break;
            }
        }
    };
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the repeats when the screen is no longer visible; no 2320 stop code is sent here.
        mhHandler.removeCallbacksAndMessages(null);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mhHandler.removeCallbacksAndMessages(null);
        // Sent every time the activity is destroyed, after the repeats have been cleared.
        NettyManager.getmInstance().demandCMD(121003);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.feet_controll_up) {

        } else if (id == R.id.feet_controll_left) {

        } else if (id == R.id.feet_controll_right) {

        } else if (id == R.id.feet_controll_down) {

        } else if (id == R.id.dance) {
            // The dance view sends a single command on click, with no repeat and no stop code.
            NettyManager.getmInstance().demandCMD(121002);
        }
    }
    // 订阅者处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(danceEvent event) {
        Log.d("isvideocall"," "+event.getMsg());
        Toast.makeText(this, event.getMsg(), Toast.LENGTH_SHORT).show();

    }

}
