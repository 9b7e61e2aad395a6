/*
 * Shows a floating playback overlay above other apps while this app stays in the foreground. A
 * start command inflates float_item into an overlay window and wires play/pause, next, open-player
 * and collapse controls, which send commands through NettyManager. It also starts a watcher thread
 * that removes the overlay once the app leaves the foreground. EventBus events on the main thread
 * keep the time, song name, play icon, rotation and album art current. The view field marks
 * whether the overlay is attached; clearing it lets the next start command show it again.
 */
package com.callatro.ilife.ui.activity;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nineox.xframework.core.common.utils.DateUtil;

import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.AlbumBgEvent;
import com.callatro.ilife.logic.bean.PlayStatusEvent;
import com.callatro.ilife.logic.bean.PlayerQuietEvent;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.utils.GlideUtils;
import com.callatro.ilife.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatingService extends Service {

    View view;
    /**
     * The pivot at half width and half height spins the album image about its own centre. The
     * animation is configured once in onCreate and reused on every start.
     */
    RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    LinearInterpolator lin = new LinearInterpolator();
    /**
     * Mirror of the play state, set both by the overlay's buttons and by PlayStatusEvent
     * transitions. The icon and rotation change only when it flips.
     */
    boolean isPlaying;
    /**
     * The watcher thread posts the overlay removal through this handler, so the removal runs on
     * the main thread where the view was added.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Context context;
    TextView mcurrentTime;
    TextView songname;
    ImageView playIv;
    ImageView nextIV;
    RelativeLayout playRl;
    RelativeLayout nextRl;
    LinearLayout playlayout;
    ImageView albumbg;
    /**
     * Album art URL taken from the starting intent's bgvalue extra. If it is null, the album image
     * stays unloaded until an AlbumBgEvent arrives.
     */
    String BGvalue;
    /**
     * onDestroy writes this flag on the main thread and the watcher thread reads it; volatile
     * makes the stop visible inside the loop.
     */
    volatile boolean destroyed;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        rotate.setInterpolator(lin);
        // One 0-to-360 turn takes 15000 ms, which is 24 degrees per second. The linear
        // interpolator keeps that speed constant, and INFINITE repeats it until the animation is
        // cleared.
        rotate.setDuration(15000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setFillAfter(true);
        rotate.setStartOffset(1);
        // This registration pairs with the unregister in onDestroy. The @Subscribe handlers
        // receive events for the service's whole life, even while no overlay is attached.
        EventBus.getDefault().register(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only one overlay exists at a time: start commands that arrive while view is set are
        // ignored, and a null intent shows nothing.
        if (view == null && intent != null) {
            BGvalue = intent.getStringExtra("bgvalue");
            showFloatingWindow(this);
            // Polls once a second. When another app's activity is on top, it removes the overlay
            // on the main thread and the loop ends; it also ends when the service is destroyed.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!destroyed) {
                        if (isApplicationBroughtToBackground(context)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // view is checked again here on the main thread, because a
                                    // PlayerQuietEvent or onDestroy may already have removed the
                                    // overlay and cleared view.
                                    if (view != null) {
                                        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(view);
                                        view = null;
                                    }

                                }
                            });
                            // The loop stops after one removal, and a later start command starts a
                            // fresh watcher.
                            break;
                        } else {
                            // Polling once a second means the overlay can stay up for about a
                            // second after the app leaves the foreground.
                            SystemClock.sleep(1000);
                        }
                    }
                }
            });
            thread.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showFloatingWindow(final Context context) {

        // Without overlay permission nothing is added and view stays null. The PlayStatusEvent
        // handler then skips its updates, but the watcher thread is still started.
        if (Settings.canDrawOverlays(this)) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            view = LayoutInflater.from(this).inflate(R.layout.float_item, null);
            mcurrentTime = (TextView) view.findViewById(R.id.tv_currenttime);
            songname = (TextView) view.findViewById(R.id.song_name);
            playIv = (ImageView) view.findViewById(R.id.iv_play);
            nextIV = (ImageView) view.findViewById(R.id.iv_next);
            albumbg = (ImageView) view.findViewById(R.id.album_bg);
            // The art goes into a circular image, with newloading shown while it loads.
            if (BGvalue != null) {
                LogUtil.debug("1BGvalue" + BGvalue);
                GlideUtils.displayCircleImageView(albumbg, BGvalue, getResources().getDrawable(R.drawable.newloading));
            }
            playRl = (RelativeLayout) view.findViewById(R.id.rl_play);
            playRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Icon, rotation and flag change immediately, so the next PlayStatusEvent with
                    // the matching state sees no transition.
                    if (isPlaying) {
                        NettyManager.getmInstance().demandCMD(130002);
                        playIv.setImageResource(R.drawable.recent_icon_play);
                        albumbg.clearAnimation();
                        isPlaying = false;
                    } else {
                        NettyManager.getmInstance().demandCMD(130001);
                        playIv.setImageResource(R.drawable.recent_icon_pause);
                        albumbg.startAnimation(rotate);
                        isPlaying = true;
                    }

                }
            });
            nextRl = (RelativeLayout) view.findViewById(R.id.rl_next);
            nextRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NettyManager.getmInstance().demandCMD(130003);
                    // Next is treated as playing: icon and rotation show it, as for play.
                    playIv.setImageResource(R.drawable.recent_icon_pause);
                    albumbg.startAnimation(rotate);
                    isPlaying = true;
                }
            });

            playlayout = (LinearLayout) view.findViewById(R.id.toPlay);
            playlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PlaypushActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // PlaypushActivity is started with isfloat set to true. NEW_TASK is required
                    // because a Service is not an Activity.
                    intent.putExtra("isfloat", true);
                    context.startActivity(intent);
                }
            });

            final LinearLayout longly = (LinearLayout) view.findViewById(R.id.long_ly);
            final LinearLayout bg = (LinearLayout) view.findViewById(R.id.float_bg);
            final ImageView floatswitch = (ImageView) view.findViewById(R.id.float_switch);
            RelativeLayout closefloat = (RelativeLayout) view.findViewById(R.id.float_switch_ly);
            closefloat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles long_ly between VISIBLE and GONE. A GONE view takes no layout space,
                    // so the wrap-content window shrinks to the remaining controls.
                    if (longly.getVisibility() == View.VISIBLE) {
                        longly.setVisibility(View.GONE);
                        floatswitch.setImageResource(R.drawable.recent_icon_hidden);
                        bg.setBackgroundResource(R.drawable.banyuan);
                    } else {
                        longly.setVisibility(View.VISIBLE);
                        floatswitch.setImageResource(R.drawable.recent_icon_display);
                        bg.setBackgroundResource(R.drawable.banyuan);
                    }
                }
            });


            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // From API 26 an overlay must use TYPE_APPLICATION_OVERLAY; older releases use
            // TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }


            // RGBA_8888 gives the window an alpha channel, so transparent parts of the layout show
            // the screen beneath.
            params.format = PixelFormat.RGBA_8888;

            // The overlay never takes key focus, and touches outside it pass to whatever app is
            // underneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            //设置悬浮窗口长宽数据
            params.gravity = Gravity.START | Gravity.TOP;
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);

            int screenHeight = dm.heightPixels;
            LogUtil.debug("screenHeight " + screenHeight);
            params.x = 0;
            // With START|TOP gravity, x and y are offsets from the top-left corner. On a
            // 1920-pixel-high screen y is 1650, which puts the overlay's top 270 px above the
            // bottom edge, flush with the left side.
            params.y = screenHeight - 270;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Every removal path (watcher, PlayerQuietEvent, onDestroy) detaches this view with
            // removeViewImmediate on the same window service.
            windowManager.addView(view, params);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayStatusEvent status) {
        int playpos = status.getPlaypos();
        int duration = status.getDuration();
        // These views are null until the overlay has been inflated once, hence the null checks.
        if (mcurrentTime != null) {
            String position = DateUtil.secToMMss(status.getPlaypos());
            mcurrentTime.setText(position);
        }
        if (playIv != null) {
            // The handler acts only on a change of state, so repeated status events do not restart
            // the rotation from 0 degrees. albumbg needs no check of its own because it is bound
            // together with playIv.
            if (status.getIsPlayingValue() == 1) {//播放中
                if (!isPlaying) {
                    playIv.setImageResource(R.drawable.recent_icon_pause);
                    albumbg.setAnimation(rotate);
                    albumbg.startAnimation(rotate);
                    isPlaying = true;
                }
            } else {
                if (isPlaying) {
                    playIv.setImageResource(R.drawable.recent_icon_play);
                    isPlaying = false;
                    // Because fillAfter keeps the last rotation, clearing the animation both stops
                    // it and returns the image to its unrotated position.
                    albumbg.setAnimation(null);
                    albumbg.clearAnimation();
                }

            }
        }


        if (songname != null) {
            songname.setText(status.getSongname());
        }


    }

    /**
     * @param context
     * @return true --- 处于后台，false --- 处于前台
     */
    public boolean isApplicationBroughtToBackground(Context context) {
        // The task list shows only the app's own tasks, so the app's process state tells instead:
        // it is foreground only while one of the app's activities is on top.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills info for this process. Any importance other than
        // IMPORTANCE_FOREGROUND, such as visible or service, makes the method return true.
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlbumBgEvent event) {
        LogUtil.debug("AlbumBgEvent " + event.getUrl());
        // A null URL keeps the image that is already shown.
        if (event.getUrl() != null) {
            GlideUtils.displayCircleImageView(albumbg, event.getUrl(), getResources().getDrawable(R.drawable.newloading));
        }

    }

    /**
     * Hides the overlay. Clearing view lets a later start command show it again, while the watcher
     * thread keeps polling until the app goes to the background or the service is destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayerQuietEvent event) {
        LogUtil.TEST("PlayerQuietEvents");
        if (view != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(view);
            view = null;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once unregistered, the service receives no further events, so no handler touches its
        // views after destruction.
        EventBus.getDefault().unregister(this);
        // Ends the watcher threads and takes the overlay down with the service.
        destroyed = true;
        if (view != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(view);
            view = null;
        }

    }

}
