/*
 * Shows a remote-playback screen for a song list pushed to a device. onCreate takes the list, URL,
 * position and album image from the launching intent, or keeps the static values of an earlier
 * instance when opened with isfloat. It then records the push with the server, starts the
 * floating-window service and calls NettyManager.demandPush. Taps and FloatPlayEvent become
 * numeric codes passed to NettyManager.demandCMD, while PlayStatusEvent refreshes the seek bar,
 * times, title, volume and favourite icon on the main thread. Favourites live in mHashMap, filled
 * from the server and changed by requests that all go through execute; EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.callatro.ilife.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nineox.xframework.core.common.http.AbstractRequest;
import cn.nineox.xframework.core.common.http.DefaultResponseListener;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;
import cn.nineox.xframework.core.common.utils.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.bean.AlbumBgEvent;
import com.callatro.ilife.logic.bean.FloatPlayEvent;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.bean.PlayStatusEvent;
import com.callatro.ilife.logic.bean.PlayerQuietEvent;
import com.callatro.ilife.logic.bean.Songlistbean;
import com.callatro.ilife.logic.bean.favouriteBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.utils.GlideUtils;
import com.callatro.ilife.utils.LogUtil;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class PlaypushActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    ImageView play;
    ImageView pre;
    ImageView next;
    ImageView stop;
    ImageView push;
    /**
     * Starts true, so the first play-button tap takes the branch that passes 130002 and shows the
     * play image.
     */
    private boolean isPlaying = true;
    /**
     * These five fields are static, so they outlive this instance; an instance opened with isfloat
     * true reuses whatever the previous one stored.
     */
    private static List<Songlistbean> songs;
    private static String songUrl;
    /**
     * Index into songs of the current item; PlayStatusEvent overwrites it with the device's list
     * position.
     */
    static int listPosition;
    /**
     * Starts at 1, which equals MODE_LOOP, so a fresh process shows the order icon and sends 1
     * with demandPush.
     */
    private static int shuffmode = 1;
    private static String albumBG;
    RelativeLayout favouriteRl;
    TextView title;
    SeekBar seekBar;
    TextView currenttime;
    TextView durationtime;
    RelativeLayout timeclockRL;
    RelativeLayout songlistRL;
    RelativeLayout volumeIv;
    ImageView shufflebt;
    RelativeLayout shufflebtRL;
    volumedapter volumedapter;
    clockTimeAdapter clockTimeAdapter;
    PlaylistAdapter playlistAdapter;
    ImageView timeclock;
    ImageView songlist;
    RelativeLayout icback;
    ImageView circleImageView;
    /**
     * Set in onCreate to either "percentage-002" or "1001-1001-1001"; PushRecord sends it and uses
     * it to choose the content id.
     */
    String channerlId;
    /**
     * The shuffle tap cycles these values 1 → 2 → 3 → 1, passing a different code each step.
     */
    int MODE_LOOP = 1;
    int MODE_REPEAT = 2;
    int MODE_RANDOM = 3;
    private boolean isfirst = false;
    /**
     * Keys are the string form of each favourite's id and are matched against the current song's
     * id; values keep the collectionId that deletion needs.
     */
    HashMap<String, favouriteBean> mHashMap = new HashMap<>();
    ImageView favouriteIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug("playpushactivity onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        EventBus.getDefault().register(this);
        // The response callback reads songs and favouriteIV, which are only assigned
        // further down in onCreate. It therefore relies on the response arriving after onCreate
        // has returned.
        getFavouriteSong();
        setContentView(R.layout.activity_playpush);
        // When opened with isfloat, the static fields keep their earlier values, so songs must
        // already have been set by an earlier launch.
        if(!getIntent().getBooleanExtra("isfloat",false)){
            songs = (List<Songlistbean>) getIntent().getSerializableExtra("songlist");
            songUrl = getIntent().getStringExtra("songurl");
            listPosition = getIntent().getIntExtra("position",0);
            albumBG = getIntent().getStringExtra("albumgbg");
        }
        // Sleep-timer options: off, stop after this episode, then stop after 10, 20, 30 and 40
        // minutes; the chosen index is what itemClickListener sends.
        sublist.add("不开启");
        sublist.add("播完本集后停止播放");
        sublist.add("10分钟后停止播放");
        sublist.add("20分钟后停止播放");
        sublist.add("30分钟后停止播放");
        sublist.add("40分钟后停止播放");

        circleImageView = findViewById(R.id.albumimage);
        LogUtil.debug("albumBG"+albumBG);
        if(albumBG!=null){
        GlideUtils.loadImageView(this, albumBG,circleImageView);}
        play = (ImageView) findViewById(R.id.playing_icon_play);
        play.setOnClickListener(this);
        title =findViewById(R.id.bbtv_title);
        next = (ImageView) findViewById(R.id.playing_icon_next);
        next.setOnClickListener(this);
        pre = (ImageView) findViewById(R.id.playing_icon_last);
        pre.setOnClickListener(this);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        currenttime = findViewById(R.id.current_time);
        durationtime = findViewById(R.id.totle_time);
        timeclockRL = findViewById(R.id.image_timelayout);
        timeclockRL.setOnClickListener(this);
        songlistRL = findViewById(R.id.image_listlayout);
        songlistRL.setOnClickListener(this);
        shufflebt = findViewById(R.id.image_shuffle);
        shufflebtRL = findViewById(R.id.image_shufflelayout);
        shufflebtRL.setOnClickListener(this);
        volumeIv = findViewById(R.id.bbrz_button);
        volumeIv.setOnClickListener(this);
        icback = findViewById(R.id.iv_back);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        volumedapter = new volumedapter(this, volumeSeekbar );
        volumedapter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Read from the NettyManager singleton so the chosen timer option is highlighted again
        // when the screen is reopened.
        clockpos =NettyManager.getmInstance().clockpos;
        clockTimeAdapter = new clockTimeAdapter(this, sublist, itemClickListener,clockpos );
        clockTimeAdapter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        playlistAdapter = new PlaylistAdapter(this, songs, listitemClickListener, listPosition );
        playlistAdapter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        favouriteRl = findViewById(R.id.image_favouritelayout);
        favouriteRl.setOnClickListener(this);
        favouriteIV = findViewById(R.id.image_favourite);

        // songs must be non-null and non-empty here, or get(0) throws. Only
        // "percentage-002" keeps its own channel and hides the favourite button. Any other id,
        // including null, is recorded as "1001-1001-1001".
        if(songs.get(0).getChannelId()!=null&&!songs.get(0).getChannelId().equals("1001-1001-1001")){
            if(songs.get(0).getChannelId().equals("percentage-002")){
                channerlId = "percentage-002";
                favouriteRl.setVisibility(View.GONE);
            }else{
                channerlId = "1001-1001-1001";
            }
        }else{
            channerlId = "1001-1001-1001";
        }

        LogUtil.debug("url"+getIntent().getStringExtra("songurl"));
        // Only a launch carrying songurl records the push, starts the service and pushes; this
        // follows the channerlId choice because PushRecord reads channerlId.
        if(getIntent().getStringExtra("songurl")!=null) {
            PushRecord();
            startFloatingService();
            NettyManager.getmInstance().demandPush(songUrl, listPosition, albumBG,shuffmode);
        }
        // Sets the icon from the static shuffmode, so a reopened screen shows the mode chosen
        // earlier.
        showPlayMode();
        if(albumBG!=null) {
            EventBus.getDefault().post(new AlbumBgEvent(albumBG));
            // Stores the album image under "floatalbumbg" so it can be read back through
            // SharedPreferencesUtils.
            SharedPreferencesUtils.setParam(this,"floatalbumbg",albumBG);
        }
        NettyManager.getmInstance().showFloat=true;
    }

    /**
     * A value other than 1, 2 or 3 leaves the icon as it is.
     */
    private void showPlayMode() {
        if(shuffmode==MODE_REPEAT){
            shufflebt.setImageResource(R.drawable.playing_icon_singleplay);
        }else if(shuffmode==MODE_RANDOM){
            shufflebt.setImageResource(R.drawable.playing_icon_random);
        }else if(shuffmode==MODE_LOOP){
            shufflebt.setImageResource(R.drawable.playing_icon_order);
        }
    }

    public void startFloatingService() {
        try {
            // Without overlay permission it opens the system overlay settings with request code 0,
            // which onActivityResult checks; otherwise it starts FloatingService with the album
            // image as "bgvalue".
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "请开启悬浮穿权限", Toast.LENGTH_SHORT).show();
                startActivityForResult(
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())),
                        0);
            } else {
                Intent intent = new Intent(this, FloatingService.class);
                intent.putExtra("bgvalue",albumBG);
                startService(intent);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one used by startFloatingService; other codes are ignored.
        if (requestCode == 0) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, FloatingService.class);
                startService(intent);
            }
        }
    }


    /**
     * Used whenever isPlaying becomes true.
     */
    private void setPauseUi() {
        play.setImageResource(R.drawable.pausebutton);

    }

    /**
     * Used whenever isPlaying becomes false; it also stops any animation on the album image.
     */
    private void setPlayUi() {
        play.setImageResource(R.drawable.playbutton);
        circleImageView.setAnimation(null);
        circleImageView.clearAnimation();

    }

    @Override
    public void onClick(View v) {
        // Only the popup branches use this, to size their windows from the display width.
        WindowManager manager =
                (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int id = v.getId();
        if (id == R.id.playing_icon_play) {
            // Toggles on the local flag rather than the device state; PlayStatusEvent later
            // corrects the flag if the two differ.
            if(isPlaying) {
                NettyManager.getmInstance().demandCMD(130002);
                setPlayUi();
                isPlaying = false;
            }else {

                NettyManager.getmInstance().demandCMD(130001);
                isPlaying=true;
                setPauseUi();
            }
        } else if (id == R.id.bt_push) {
            // the push button has no action here
        } else if (id == R.id.playing_icon_next) {
            // isPlaying is set true here without changing the icon.
            NettyManager.getmInstance().demandCMD(130003);
            isPlaying = true;
        } else if (id == R.id.playing_icon_last) {
            NettyManager.getmInstance().demandCMD(130004);
            isPlaying = true;
        } else if (id == R.id.bt_stop) {
            // Passes the same code as the pausing branch of the play button but leaves isPlaying
            // and the icon unchanged.
            NettyManager.getmInstance().demandCMD(130002);
        } else if (id == R.id.image_listlayout) {
            //popuwindow点击事件
             backgroundAlpha(0.5f);
             // The list popup is square: on a 1080-pixel-wide display it is 1080 by 1080, anchored
             // at the bottom.
             int listwidth = manager.getDefaultDisplay().getWidth();
             playlistAdapter.setWidth(listwidth);
             playlistAdapter.setHeight(listwidth);
             playlistAdapter.setshuffle(shuffmode);
             playlistAdapter.showAtLocation(shufflebt, Gravity.BOTTOM, 0, 0);

        } else if (id == R.id.image_timelayout) {
            // Highlights the stored option, which itemClickListener may have changed since the
            // popup was built.
            clockTimeAdapter.setpos(clockpos);
            backgroundAlpha(0.5f);
             int timewidth = manager.getDefaultDisplay().getWidth();
             clockTimeAdapter.setWidth(timewidth);
             clockTimeAdapter.setHeight(timewidth);
            clockTimeAdapter.showAtLocation(shufflebt, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.image_shufflelayout) {

                 // Each tap passes the code for the next mode, sets its icon and stores it, so the
                 // next demandPush carries the new mode.
                 if(shuffmode==MODE_LOOP) {
                     NettyManager.getmInstance().demandCMD(130006);
                     shufflebt.setImageResource(R.drawable.playing_icon_singleplay);
                     shuffmode = MODE_REPEAT;
                 }else if(shuffmode==MODE_REPEAT){
                     NettyManager.getmInstance().demandCMD(130007);
                     shufflebt.setImageResource(R.drawable.playing_icon_random);
                     shuffmode = MODE_RANDOM;
                 }else if(shuffmode==MODE_RANDOM){
                     NettyManager.getmInstance().demandCMD(130005);
                     shufflebt.setImageResource(R.drawable.playing_icon_order);
                     shuffmode = MODE_LOOP;
                 }
        } else if (id == R.id.bbrz_button) {
             backgroundAlpha(0.5f);
             int w = manager.getDefaultDisplay().getWidth();
             volumedapter.setWidth(w);
             // The volume popup is a quarter as tall as it is wide, e.g. 1080 by 270.
             volumedapter.setHeight(w/4);
             volumedapter.showAtLocation(shufflebt, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.image_favouritelayout) {
             // Removal is applied locally at once, before the server answers, using the
             // collectionId saved from the favourites list.
             if(mHashMap.containsKey(songs.get(listPosition).getId())) {
                 LogUtil.debug("del id"+mHashMap.get(songs.get(listPosition).getId()).getId());
                delFavourite(mHashMap.get(songs.get(listPosition).getId()).getCollectionId());
                 mHashMap.remove(songs.get(listPosition).getId());
                favouriteIV.setImageResource(R.drawable.playing_icon_like01);
             }else {
            // The new entry has no collectionId yet; setFavouriteSong re-fetches the list so
            // mHashMap gets one before a later delete.
            setFavouriteSong();
                 favouriteIV.setImageResource(R.drawable.playing_icon_like02);
             }
        }
    }

    private void delFavourite(String collectionId) {
        // Sends the collectionId with type 2 and the login token; the response is only logged and
        // local state is not rolled back on failure.
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.DEL_FAVOURITE_SONG);
        request.add("collectionId", collectionId);
        request.add("type", 2);
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);

               LogUtil.debug("推送验证 del收藏 onsucceed" + response.getResult());

            }

            @Override
            public void onFailed(int what, String tag) {
                super.onFailed(what, tag);
                LogUtil.debug("推送验证 del收藏 onFailed" + what + tag);
            }
        });
    }

    /**
     * Index of the chosen sleep-timer option in sublist; 0 is the off entry.
     */
    private int clockpos=0;
    /**
     * Posts one record of the pushed item: album fields come from the first song, item fields from
     * songs at listPosition, and recordTime is the current epoch milliseconds as text.
     */
    private void PushRecord() {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.USER_PUSH_RECORD);
        String progid;
        // Uses the song id unless it is null or the channel is "percentage-002", in which case
        // getThridProgramId is sent as contentId.
        if(songs.get(listPosition).getId()!=null&&!channerlId.equals("percentage-002")){
        progid = songs.get(listPosition).getId();}
        else{
            progid = songs.get(listPosition).getThridProgramId();
        }
        long time = System.currentTimeMillis();
        LogUtil.debug("推送 mid "+loginInfoBean.getDeviceBean().getMid()+" "+
                "albumId "+songs.get(0).getAlbumId()+" "+
                "albumName "+songs.get(0).getAlbumName()+" "+
                "contentName "+songs.get(listPosition).getProgramName()+" "+
                "contentId "+progid+" "+
                "contentTime "+songs.get(listPosition).getDuration()+" "+
                "contentType 1 contentPrice 0 channelId "+channerlId+" "+
                "recordTime "+time);
        request.add("mid", loginInfoBean.getDeviceBean().getMid());
        request.add("albumId", songs.get(0).getAlbumId());
        request.add("albumName", songs.get(0).getAlbumName());
        request.add("contentName", songs.get(listPosition).getProgramName());
        request.add("contentId", progid);
        request.add("contentTime", songs.get(listPosition).getDuration());
        request.add("contentType", 1);
        request.add("contentPrice", 0);
        request.add("channelId", channerlId);
        request.add("recordTime", ""+time);

        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);

                LogUtil.debug("推送验证 推送 onsucceed" + response.getResult());

            }

            @Override
            public void onFailed(int what, String tag) {
                super.onFailed(what, tag);
                LogUtil.debug("推送验证 推送 onFailed" + what + tag);
            }
        });
    }

    /**
     * Fetches the user's favourites and marks the current song's icon; called from onCreate and
     * again after each successful add.
     */
    private void getFavouriteSong() {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.GET_FAVOURITE_SONG);
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);

                LogUtil.debug("推送验证 收藏 onsucceed" + response.getResult());
                List<favouriteBean> favouriteList = JSON.parseArray(response.getResult(), favouriteBean.class);
                // Entries are only added or replaced by key, never cleared here, so a removed
                // favourite leaves the map only through the remove in onClick.
                for(favouriteBean item:favouriteList){
                    mHashMap.put(""+item.getId(),item);
                }
                // Guards the lookup against an empty song list; a position out of range would
                // still throw.
                if(songs.size()>0){
                if(mHashMap.containsKey(songs.get(listPosition).getId())) {
                    favouriteIV.setImageResource(R.drawable.playing_icon_like02);
                }else {
                    favouriteIV.setImageResource(R.drawable.playing_icon_like01);
                }
            }
            }

            @Override
            public void onFailed(int what, String tag) {
                super.onFailed(what, tag);
                LogUtil.debug("推送验证 收藏 onFailed" + what + tag);
            }
        });
    }

    /**
     * Sends userId and programId, both as text, with the login token; on success it reloads the
     * favourites so the new entry enters mHashMap.
     */
    private void setFavouriteSong() {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.PUSH_FAVOURITE_SONG);
        LogUtil.debug("收藏 "+loginInfoBean.getUserId()+" "+songs.get(listPosition).getId());
        request.add("userId", ""+loginInfoBean.getUserId());
        request.add("programId", ""+songs.get(listPosition).getId());
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);

                LogUtil.debug("推送验证 收藏 onsucceed" + response.getResult());
                getFavouriteSong();

            }

            @Override
            public void onFailed(int what, String tag) {
                super.onFailed(what, tag);
                LogUtil.debug("推送验证 收藏 onFailed" + what + tag);
            }
        });
    }

        /**
         * Builds a one-element array holding an object with picData and index "0", logs it and
         * returns it; a fastjson exception makes it return null.
         */
        private static JSONArray createJSONObject() {
        try {
            JSONObject object = new JSONObject();
            object.put("picData", "kefkbvbsrkbuenakcsk");
            object.put("index", "0");
            JSONArray jsonArray = new JSONArray();
            try {
                jsonArray.put(0, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.i("jsonArray", jsonArray.toString());
            return jsonArray;
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtil.debug("seek progress "+seekBar.getProgress());
        int seekpos = seekBar.getProgress();
        // Caps the position at 99, so dragging to the very end sends "99" instead of "100".
        if(seekpos==100){
            seekpos = seekpos-1;
        }

        // The percentage is passed as text with code 130009.
        NettyManager.getmInstance().demandCMD(130009,seekpos+"");
        }

    /**
     * Only the end of a drag sends a seek; starting a drag and intermediate changes do nothing.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayStatusEvent event) {
        LogUtil.debug("seek onMessage "+event.getPlaypos()+" "+event.getDuration()+event.getIsPlayingValue()+"getListpos "+event.getListpos());
        // The float cast makes the division fractional: position 30 of duration 120 gives 0.25, so
        // the bar shows 25.
        float progress = (float) event.getPlaypos() / event.getDuration();
        seekBar.setProgress((int) (progress * 100));
        durationtime.setText(DateUtil.secToMMss(event.getDuration()));
        currenttime.setText(DateUtil.secToMMss(event.getPlaypos()));
       if(!isfirst){
           isfirst= true;
       }
        // An isPlayingValue of 1 means playing; the icon changes only when it differs from
        // isPlaying, so repeated events cause no redraw.
        if(event.getIsPlayingValue()==1){
            if(!isPlaying) {
                setPauseUi();
                isPlaying = true;
            }
        }else if(isPlaying){
            setPlayUi();
            isPlaying = false;
        }
        // Compares with the old position before it is overwritten below, so the favourite icon is
        // refreshed only when the device moves to another item.
        if(listPosition!=event.getListpos()){
           if(mHashMap.containsKey(songs.get(event.getListpos()).getId())){
               favouriteIV.setImageResource(R.drawable.playing_icon_like02);
           }else {
               favouriteIV.setImageResource(R.drawable.playing_icon_like01);
           }
        }
        listPosition = event.getListpos();

        title.setText(event.getSongname());
        // Keeps the volume popup's bar in step with the device volume reported in each event.
        volumedapter.setprogress(event.getVolume());

        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FloatPlayEvent event) {

        // A what of 1 mirrors the play-button toggle and 2 mirrors the next button; any other
        // value is ignored.
        if(event.getWhat()==1){
            if(isPlaying) {
                NettyManager.getmInstance().demandCMD(130002);
                setPlayUi();
                isPlaying= false;
            }else {

                NettyManager.getmInstance().demandCMD(130001);
                isPlaying=true;
                setPauseUi();
            }
        }else if(event.getWhat()==2){
            NettyManager.getmInstance().demandCMD(130003);
            isPlaying= true;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayerQuietEvent event) {

        quitPlayer(event.getMsg());
    }

    /**
     * A null message shows only the ended text, otherwise the message is prefixed; the timer
     * choice is reset to 0 before the screen closes.
     */
    public void quitPlayer(String msg) {
        if(msg==null){
            Toast.makeText(this,"设备播放已结束",Toast.LENGTH_SHORT).show();
        }else
        Toast.makeText(this,msg+"设备播放已结束",Toast.LENGTH_SHORT).show();
        NettyManager.getmInstance().clockpos=0;
        finish();

    }

    /**
     * Closes the timer popup, stores the choice both here and in NettyManager so it persists, and
     * passes the index with code 130010.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            clockTimeAdapter.dismiss();
            clockpos = position;
            NettyManager.getmInstance().clockpos = position;
            NettyManager.getmInstance().demandCMD(130010, clockpos+"");
        }
    };



    /**
     * Re-pushes the same URL at the tapped position with the current mode; listPosition is not
     * changed here but follows the next PlayStatusEvent.
     */
    private final AdapterView.OnItemClickListener listitemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NettyManager.getmInstance().demandPush(songUrl, position, albumBG,shuffmode);
            playlistAdapter.dismiss();
        }
    };

    private final List<String> sublist = new ArrayList<>();
    /**
     * Handed to volumedapter in onCreate; when its onStopTrackingTouch is called, the bar's
     * progress is passed as text with code 130011.
     */
    volumeseekbarlistener volumeSeekbar = new volumeseekbarlistener(){
        @Override
        public void onStopTrackingTouch(SeekBar sb) {
            NettyManager.getmInstance().demandCMD(130011, sb.getProgress() + "");
        }
    };
    interface volumeseekbarlistener{
        void onStopTrackingTouch(SeekBar sb);
    }

    /**
     * Dims the whole activity window; popups set 0.5 when shown and their dismiss listeners
     * restore 1.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug("playpushactivity onDestroy");
        // Paired with the registration in onCreate so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Every request here is queued on NoHttp's shared queue with what 0, wrapped in a
     * DefaultResponseListener built from the request and the caller's listener.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> responseListener) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<T>(request, responseListener));
    }
}
