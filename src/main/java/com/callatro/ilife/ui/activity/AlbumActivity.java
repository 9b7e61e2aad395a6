/*
 * Shows one album's track list and lets the user mark the album as a favourite. onCreate builds
 * the views and attaches an empty adapter. It then requests the favourite albums and this album's
 * tracks, and loads the background image from the intent extras. The track response is parsed into
 * listbean and handed, along with its raw JSON text, to AlbumRvAdapter. The play-all button and
 * each row open PlaypushActivity, but only when the stored online status contains "ON". mHashMap
 * holds the favourite albums keyed by album id. It decides which heart icon is shown and which
 * branch the favourite toggle takes.
 */
package com.callatro.ilife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nineox.xframework.core.common.http.AbstractRequest;
import cn.nineox.xframework.core.common.http.DefaultResponseListener;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;
import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.bean.AlbumBean;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.bean.Songlistbean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.utils.GlideUtils;
import com.callatro.ilife.utils.LogUtil;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AlbumActivity extends AppCompatActivity implements View.OnClickListener, RvAdapter.OnItemClickListener {
    RecyclerView albumrv;
    TextView bbtv_title, listnum;
    LinearLayout play_all;
    AlbumRvAdapter rvAdapter;
    String songurl, bigconurl, albumid;
    /**
     * The adapter is first built on this empty list, so it shows no rows until an album response
     * replaces its list.
     */
    List<Songlistbean> songlistbean = new ArrayList<>();
    /**
     * This stays null until the album request succeeds, and play-all does nothing while it is
     * null.
     */
    List<Songlistbean> listbean;
    RelativeLayout icback;
    TextView info;
    ImageView album_bg;
    ImageView image_favourite;
    View view;
    RelativeLayout image_favourite_ly;
    ImageView normal_layout_bg;

    /**
     * Key is the album id as a string; the value's getId is the collection id that delFavourite
     * sends. getFavouriteAlbum adds entries without clearing the map first, and only the favourite
     * toggle removes them.
     */
    HashMap<String, AlbumBean> mHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_album);
        initView();
        view = findViewById(R.id.albumrv_item_top);
        // The adapter has to exist before the requests below run and before setbigIcon is called,
        // because their callbacks use rvAdapter.
        initRv(songlistbean);
        // The response compares entries against albumid, which is assigned from the extras just
        // below.
        getFavouriteAlbum();
        Bundle bundle = getIntent().getExtras();
        bigconurl = bundle.getString("bigIcon");
        albumid = bundle.getString("albumid");
        if (bundle != null) {
            // Which request runs depends on the extras. If a publisherId extra is present, the
            // three-argument request runs with album, publisher and grade ids, and the favourite
            // button is hidden. Otherwise only the album id is sent.
            if (bundle.getString("publisherId") != null) {
                getAlbumData(bundle.getString("albumid"), bundle.getString("publisherId"), bundle.getString("gradeId"));
                image_favourite_ly.setVisibility(View.INVISIBLE);
            } else {
                getAlbumData(bundle.getString("albumid"));
            }
            bbtv_title.setText(bundle.getString("pagetitle"));

            if (bundle.getString("info") != null) {
                info.setText(bundle.getString("info") + "");
            }
            LogUtil.debug("albumBG1  " + bundle.getString("bigIcon"));
            // The same URL fills both background images, with newloading as placeholder and error
            // image. The adapter also keeps it so the play screen gets the same background.
            if (bigconurl != null) {
                GlideUtils.loadImageView(this, bigconurl, album_bg,
                        getResources().getDrawable(R.drawable.newloading),
                        getResources().getDrawable(R.drawable.newloading));
                GlideUtils.loadImageView(this, bigconurl, normal_layout_bg,
                        getResources().getDrawable(R.drawable.newloading),
                        getResources().getDrawable(R.drawable.newloading));
                rvAdapter.setbigIcon(bigconurl);
            }
        }

        icback = findViewById(R.id.iv_back);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.this.finish();
            }
        });
        play_all.setOnClickListener(this);
        image_favourite_ly.setOnClickListener(this);
    }

    private void initView() {
        albumrv = findViewById(R.id.albumrv);
        bbtv_title = findViewById(R.id.bbtv_title);
        listnum = findViewById(R.id.listnum);
        play_all = findViewById(R.id.play_layout);
        info = findViewById(R.id.info);
        album_bg = findViewById(R.id.album_bg);
        image_favourite = findViewById(R.id.image_favourite);
        image_favourite_ly = findViewById(R.id.image_favourite_ly);
        normal_layout_bg = findViewById(R.id.normal_layout_bg);
    }

    /**
     * Fetches the album's tracks filtered by publisher and grade. On success it stores the raw
     * JSON, parses it into listbean, shows the count, and replaces and refreshes the adapter's
     * list. A failure is only logged.
     */
    public void getAlbumData(String albumId, String publisherId, String gradeId) {
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        StringReqeust request = new StringReqeust(Const.GET_ALBUM_COLLECTION);
        request.add("albumId", albumId);
        request.add("publisherId", publisherId);
        request.add("gradeId", gradeId);
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                // songurl holds the raw JSON array text.
                songurl = result.getResult();
                LogUtil.debug("推送验证 getAlbumData" + songurl);
                // For example, a response holding three tracks gives listbean.size() = 3, so
                // listnum shows "3".
                listbean = JSON.parseArray(songurl, Songlistbean.class);
                listnum.setText(listbean.size() + "");
                rvAdapter.setlist(listbean);
                rvAdapter.setSongurl(songurl);
                rvAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("推送验证 getAlbumData" + what + error);
            }
        });
    }

    /**
     * Same success handling as the three-argument form, but only the album id is sent.
     */
    public void getAlbumData(String albumId) {
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        StringReqeust request = new StringReqeust(Const.GET_ALBUM_COLLECTION);
        request.add("albumId", albumId);
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                songurl = result.getResult();
                LogUtil.debug("推送验证 getAlbumData" + songurl);
                listbean = JSON.parseArray(songurl, Songlistbean.class);
                listnum.setText(listbean.size() + "");
                rvAdapter.setlist(listbean);
                rvAdapter.setSongurl(songurl);
                rvAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("推送验证 getAlbumData" + what + error);
            }
        });
    }


    /**
     * The adapter keeps the list reference it is given, so later data has to go in through
     * setlist, as the request callbacks do.
     */
    private void initRv(List<Songlistbean> linfo) {
        rvAdapter = new AlbumRvAdapter(this, linfo);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        albumrv.setLayoutManager(layoutManager);
        albumrv.setAdapter(rvAdapter);
    }

    @Override
    public void onItemClick(View view, int postion) {

    }

    @Override
    public void onItemLongClick(View view, int postion) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_layout:
                // The full list is sent starting at position 0. If no "IsOnline" value is stored,
                // the default "OLE_OFFLINE" does not contain "ON", so the offline toast is shown
                // instead of the player.
                if (listbean != null) {
                    Intent intent = new Intent(this, PlaypushActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle data = new Bundle();
                    intent.putExtra("songlist", (Serializable) listbean);
                    intent.putExtra("position", 0);
                    intent.putExtra("albumgbg", bigconurl);
                    intent.putExtra("songurl", songurl);

                    String OnlineStatus = (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE");
                    if (OnlineStatus.contains("ON")) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, R.string.offonline_not_push, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // The toggle is keyed by the album id, as getFavouriteAlbum is. On removal, the stored
            // collection id is deleted, the map entry is dropped and the icon changes before the
            // server replies.
            case R.id.image_favourite_ly: {
                    if (mHashMap.containsKey(albumid)) {
                        delFavourite(mHashMap.get(albumid).getId());
                        mHashMap.remove(albumid);
                        image_favourite.setImageResource(R.drawable.playing_icon_like01);
                    } else {
                        // The icon switches at once, but the map gains this album only after the
                        // add succeeds and getFavouriteAlbum has refreshed it. Until then, another
                        // tap still takes this add branch.
                        setfavoourite();
                        image_favourite.setImageResource(R.drawable.playing_icon_like02);
                    }
            }
            break;
        }
    }


    /**
     * Sends the collection id with type 1. The result is only logged, so the map entry and icon
     * already removed by the caller are not restored if this fails.
     */
    private void delFavourite(String collectionId) {
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        StringReqeust request = new StringReqeust(Const.DEL_FAVOURITE_SONG);
        request.add("collectionId", collectionId);
        request.add("type", 1);
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                LogUtil.debug("推送验证 del收藏 onsucceed" + result.getResult());
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("推送验证 del收藏 onFailed" + what + error);
            }
        });
    }


    /**
     * Sends the user id and album id as strings. On success it fetches the favourites again, so
     * the new entry and its collection id reach mHashMap.
     */
    private void setfavoourite() {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.PUSH_FAVOURITE_ALBUM);
        request.add("userId", loginInfoBean.getUserId() + "");
        request.add("albumId", albumid + "");
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                LogUtil.debug("推送验证 收藏 onsucceed" + result.getResult());
                getFavouriteAlbum();
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("推送验证 收藏 onFailed" + what + error);
            }
        });
    }

    /**
     * Each returned album is stored under getAlbumId() + "". For example, id 42 becomes key "42",
     * and that key must equal the albumid extra string for the icon to show as liked.
     */
    private void getFavouriteAlbum() {
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        StringReqeust request = new StringReqeust(Const.GET_FAVOURITE_ALBUM);
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                // This local variable hides the songurl field, so the album's raw track JSON is
                // left unchanged.
                String songurl = result.getResult();
                LogUtil.debug("推送验证 getAlbumData" + songurl);
                List<AlbumBean> re = JSON.parseArray(songurl, AlbumBean.class);
                Iterator it = re.iterator();
                while (it.hasNext()) {
                    AlbumBean p = (AlbumBean) it.next();
                    mHashMap.put(p.getAlbumId() + "", p);
                }
                if (mHashMap.containsKey(albumid)) {
                    image_favourite.setImageResource(R.drawable.playing_icon_like02);
                } else {
                    image_favourite.setImageResource(R.drawable.playing_icon_like01);
                }
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("推送验证 收藏 onFailed" + what + error);
            }
        });
    }

    /**
     * Queues the request with what code 0 and wraps the callback in a DefaultResponseListener for
     * that request.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> callback) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<T>(request, callback));
    }
}
