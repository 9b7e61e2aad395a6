/*
 * Runs a search screen for songs and albums. A term comes from the text field or a stored history
 * entry and is sent to two search endpoints, with the login token as a header. A short search of
 * two items each fills a combined list, and the three radio tabs switch between that list, a paged
 * album list and a paged song list. searchRecord keeps the last term so tab switches and load-more
 * scrolling can repeat the query, while songpage, albumpage and the two growing lists hold the
 * paging state that opening a paged tab resets. Focusing the field swaps the results panel for the
 * history panel, and history entries are kept through DbUtil.
 */
package com.callatro.ilife.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nineox.xframework.core.common.http.AbstractRequest;
import cn.nineox.xframework.core.common.http.DefaultResponseListener;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;
import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.bean.SearchAlbumListbean;
import com.callatro.ilife.logic.bean.SearchAlbumbean;
import com.callatro.ilife.logic.bean.SearchSongbean;
import com.callatro.ilife.logic.bean.SearchSonglistbean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.utils.DbUtil;
import com.callatro.ilife.utils.LogUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, and onClick dispatches by view id for the field, the
 * search button, the history clear row and the three tabs.
 */
public class SearchActivity extends Activity implements View.OnClickListener {
    EditText edit;
    LinearLayout includeTop;
    RelativeLayout activitySearch;
    TextView sousuo;
    RecyclerView historylist;
    RelativeLayout historyclear;
    LinearLayout xianshi;
    RadioButton oneday;
    RadioButton oneweek;
    RadioButton onmouth;
    RecyclerView rv;
    SearchRvAdapter searchrv;
    DbUtil dbUtil;
    SearchAllAdapter searchAllAdapter;
    SearchSonglistbean searchSonglistbean;
    SearchAlbumListbean searchalbumListbean;
    ImageView dayIv;
    ImageView weekIv;
    ImageView mounthIv;
    RecyclerView rvalbum;
    RecyclerView rvsong;
    LinearLayout his;
    LinearLayout rvalbumlayout;
    LinearLayout rvsonglayout;
    TextView albumnum;
    TextView songnum;
    SmartRefreshLayout albumswp;
    SmartRefreshLayout songswp;
    /**
     * Page counters for load-more. Opening either paged tab resets both to 0, and each pull-up
     * increments one of them before it is sent as the start value.
     */
    int songpage = 0;
    int albumpage = 0;
    /**
     * These collect every page received for the paged lists. Responses append to them, so they
     * only shrink when a tab opening clears them.
     */
    List<SearchSongbean> addSonglistbean = new ArrayList<>();
    List<SearchAlbumbean> addAlbumbean = new ArrayList<>();
    /**
     * Both adapters are built during field initialization with a null list and receive the
     * collected lists on the first paged response.
     */
    SearchSongAdapter rvsongAdapter = new SearchSongAdapter(this, null);
    SearchCategoryAdapter rvalbumAdapter = new SearchCategoryAdapter(this, null);
    /**
     * Holds the last submitted term, from the search button or a history tap. The tabs and
     * load-more reuse it after the field has been emptied. It is null until the first search.
     */
    String searchRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        this.setContentView(R.layout.activity_search);
        // initView must run first because it binds the view fields that initListener and initrv
        // dereference.
        initView();
        initListener();
        initrv();

    }

    private void initListener() {
        edit.setOnClickListener(this);
        sousuo.setOnClickListener(this);
        historyclear.setOnClickListener(this);
        oneday.setOnClickListener(this);
        oneweek.setOnClickListener(this);
        onmouth.setOnClickListener(this);

    }

    private void initView() {
        edit = (EditText) findViewById(R.id.edit);
        includeTop = (LinearLayout) findViewById(R.id.includeTop);
        activitySearch = (RelativeLayout) findViewById(R.id.activity_search);
        sousuo = (TextView) findViewById(R.id.sousuo);
        historylist = (RecyclerView) findViewById(R.id.historylist);
        historyclear = (RelativeLayout) findViewById(R.id.historyclear);
        xianshi = (LinearLayout) findViewById(R.id.xianshi);
        his = (LinearLayout) findViewById(R.id.his);
        rv = (RecyclerView) findViewById(R.id.rv);
        oneday = (RadioButton) findViewById(R.id.oneday);
        dayIv = (ImageView) findViewById(R.id.day_iv);
        oneweek = (RadioButton) findViewById(R.id.oneweek);
        weekIv = (ImageView) findViewById(R.id.week_iv);
        onmouth = (RadioButton) findViewById(R.id.onmouth);
        mounthIv = (ImageView) findViewById(R.id.mounth_iv);
        rvalbum = (RecyclerView) findViewById(R.id.rvalbum);
        rvsong = (RecyclerView) findViewById(R.id.rvsong);
        rvalbumlayout = (LinearLayout) findViewById(R.id.rvalbumlayout);
        rvsonglayout = (LinearLayout) findViewById(R.id.rvsonglayout);
        albumnum = (TextView) findViewById(R.id.albumnum);
        songnum = (TextView) findViewById(R.id.songnum);
        albumswp = (SmartRefreshLayout) findViewById(R.id.albumswp);
        songswp = (SmartRefreshLayout) findViewById(R.id.songswp);

    }


    /**
     * Wires the field's listeners, builds the adapters from stored history, and registers the
     * history-item and load-more callbacks.
     */
    private void initrv() {
        dbUtil = new DbUtil(this);
        edit.addTextChangedListener(new TextWatcher() {
            //内容改变之前做的事情
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.debug("内容改变之前调用:" + s);
            }

            //内容改变时候做的事情
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.debug("内容改变，可以去告诉服务器:" + s);

            }

            //改变之后做的事情
            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.debug("内容改变之后调用:" + s);
            }
        });
        // Gaining focus hides the results panel and shows history. Losing focus changes no panels,
        // because the search paths set them themselves.
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogUtil.debug("获取焦点");
                    xianshi.setVisibility(View.GONE);
                    his.setVisibility(View.VISIBLE);
                } else {
                    LogUtil.debug("失去焦点");
                }
            }

        });
        // The history adapter starts from the records returned by queryData(""). Positions in its
        // click callback index that same query, so every refresh uses the same call to keep them
        // aligned.
        searchrv = new SearchRvAdapter(this, dbUtil.queryData(""));
        searchAllAdapter = new SearchAllAdapter(this);
        // The combined list's "more" callbacks open the album or song tab with the same steps as
        // tapping oneweek or onmouth.
        searchAllAdapter.setmOnItemClickLitener(new SearchAllAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void MoreAlbum() {
                // The request only goes onto the queue here and its response is handled later.
                // Clearing the list and counters right after therefore still happens before page 0
                // is appended.
                searchalbum(searchRecord,10,0);
                addAlbumbean.clear();
                albumpage=0;
                songpage = 0;
                oneday.setChecked(false);
                onmouth.setChecked(false);
                dayIv.setVisibility(View.INVISIBLE);
                mounthIv.setVisibility(View.INVISIBLE);
                weekIv.setVisibility(View.VISIBLE);
                rvalbumlayout.setVisibility(View.VISIBLE);
                rvsonglayout.setVisibility(View.GONE);
                rv.setVisibility(View.GONE);
                oneweek.setChecked(true);
            }

            @Override
            public void MoreSong() {
                searchsong(searchRecord,10,0);
                addSonglistbean.clear();
                albumpage=0;
                songpage = 0;
                oneday.setChecked(false);
                oneweek.setChecked(false);
                dayIv.setVisibility(View.INVISIBLE);
                weekIv.setVisibility(View.INVISIBLE);
                mounthIv.setVisibility(View.VISIBLE);
                rvsonglayout.setVisibility(View.VISIBLE);
                rvalbumlayout.setVisibility(View.GONE);
                rv.setVisibility(View.GONE);
                onmouth.setChecked(true);
            }
        });
        LinearLayoutManager Manager = new LinearLayoutManager(this);
        historylist.setLayoutManager(Manager);
        historylist.setAdapter(searchrv);


        LinearLayoutManager RvManager = new LinearLayoutManager(this);
        rv.setLayoutManager(RvManager);
        rv.setAdapter(searchAllAdapter);

        // Handles history rows. The delete icon and the rest of the row lead to different actions.
        searchrv.setRvItemOnclickListener(new SearchRvAdapter.RvItemOnclickListener() {
            @Override
            public void RvItemOnclick(int position, View v) {
                // A tap on the delete icon removes the record at that position and re-queries, so
                // the remaining rows shift to match the database.
                if (v.getId() == R.id.shanchu) {
                    dbUtil.delete(dbUtil.queryData("").get(position));
                    searchrv.updata(dbUtil.queryData(""));

                } else {
                    // Any other tap reruns the short song and album searches for that record and
                    // shows the combined tab. It matches the search button but does not write to
                    // the database.
                    searchsong(dbUtil.queryData("").get(position));
                    searchalbum(dbUtil.queryData("").get(position));
                    searchRecord = dbUtil.queryData("").get(position);
                    xianshi.setVisibility(View.VISIBLE);
                    his.setVisibility(View.GONE);
                    edit.clearFocus();
                    oneweek.setChecked(false);
                    onmouth.setChecked(false);
                    weekIv.setVisibility(View.INVISIBLE);
                    mounthIv.setVisibility(View.INVISIBLE);
                    dayIv.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.VISIBLE);
                    rvalbumlayout.setVisibility(View.GONE);
                    rvsonglayout.setVisibility(View.GONE);
                    oneday.setChecked(true);
                }
            }
        });
        // Only pull-up loading is used. Each pull requests ten more albums with albumpage as
        // start: after a tab reset to 0, the first pull sends start 1 and the next sends start 2.
        albumswp.setEnableRefresh(false);
        albumswp.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                albumpage+=1;
                searchalbum(searchRecord,10,albumpage);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        // The song list pages the same way, driven by songpage.
        songswp.setEnableRefresh(false);
        songswp.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                songpage+=1;
                searchsong(searchRecord,10,songpage);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });

    }

    private void initRv() {
        LinearLayoutManager rvalbumManager = new LinearLayoutManager(SearchActivity.this);

    }

    /**
     * Paged song search for the song tab. Results are appended to addSonglistbean rather than
     * replacing it, so a caller starts a fresh list by clearing it and resetting songpage.
     */
    public void searchsong(String search,int size,int start ){
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        long time = System.currentTimeMillis();
        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.SEARCH_SONG);
        request.add("search", search);
        request.add("size", size);
        request.add("start", start);
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {


            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                LogUtil.debug("搜索验证 onsucceed" + result.getResult());

                // The response body is parsed with fastjson into the list bean. Its list is then
                // copied item by item into the growing list.
                searchSonglistbean = JSON.parseObject(result.getResult(), SearchSonglistbean.class);
                LinearLayoutManager manager = new LinearLayoutManager(SearchActivity.this);
                for (SearchSongbean songbean:searchSonglistbean.getList()) {
                    addSonglistbean.add(songbean);
                }

                rvsongAdapter.setList(addSonglistbean);
                // The label shows the server's totalCount, not the number loaded. For example, it
                // can read 37 while 20 items are shown after two pages.
                songnum.setText(""+searchSonglistbean.getTotalCount());
                // Ends the load-more footer animation. onFailed does the same, so a failed page
                // does not leave the footer spinning.
                songswp.finishLoadMore();
                // The layout manager and adapter are set again on every page. The list then
                // scrolls to the last appended item.
                rvsong.setLayoutManager(manager);
                rvsong.setAdapter(rvsongAdapter);
                rvsongAdapter.notifyDataSetChanged();
                rvsong.scrollToPosition(addSonglistbean.size() - 1);
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("搜索验证 onFinish" + what + error);
                songswp.finishLoadMore();
            }
        });
    }
    /**
     * Short song search for the combined list, with a fixed size of 2 from start 0. Its result
     * replaces the adapter's song section instead of growing a list.
     */
    public void searchsong(String search ){
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        long time = System.currentTimeMillis();
        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.SEARCH_SONG);
        request.add("search", search);
        request.add("size", 2);
        request.add("start", 0);
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {


            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                LogUtil.debug("搜索验证 onsucceed" + result.getResult());
                searchSonglistbean = JSON.parseObject(result.getResult(), SearchSonglistbean.class);
                searchAllAdapter.setSonglist(searchSonglistbean.getList());
                searchAllAdapter.notifyDataSetChanged();


            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("搜索验证 onFinish" + what + error);
            }
        });
    }

    /**
     * Short album search for the combined list, also size 2 from start 0. Its result replaces the
     * adapter's album section.
     */
    public void searchalbum(String search) {
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        StringReqeust request = new StringReqeust(Const.SEARCH_ALBUM);
        request.add("search", search);
        request.add("size", 2);
        request.add("start", 0);
        request.addHeader("token", token);

        execute(request, new ResponseListener<String>() {


            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                LogUtil.debug("搜索验证album onsucceed" + result.getResult());

                searchalbumListbean = JSON.parseObject(result.getResult(), SearchAlbumListbean.class);

                LogUtil.debug("search 1 onsucceed"+searchalbumListbean.getList().size());
                searchAllAdapter.setAlbumlist(searchalbumListbean.getList());
                searchAllAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("搜索验证 onFinish" + what + error);
            }
        });
    }

    /**
     * Paged album search for the album tab. Like the paged song search, it appends to
     * addAlbumbean, shows the server's totalCount and ends the load-more footer on both success
     * and failure.
     */
    public void searchalbum(String search,int size,int start ) {
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        StringReqeust request = new StringReqeust(Const.SEARCH_ALBUM);
        request.add("search", search);
        request.add("size", size);
        request.add("start", start);
        request.addHeader("token", token);

        execute(request, new ResponseListener<String>() {


            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                LogUtil.debug("搜索验证album onsucceed" + result.getResult());

                searchalbumListbean = JSON.parseObject(result.getResult(), SearchAlbumListbean.class);

                for (SearchAlbumbean albumbean:searchalbumListbean.getList()) {
                    addAlbumbean.add(albumbean);
                }
                rvalbumAdapter.setList(addAlbumbean);
                LinearLayoutManager rvalbumManager = new LinearLayoutManager(SearchActivity.this);
                 albumnum.setText("" + searchalbumListbean.getTotalCount());
                rvalbum.setLayoutManager(rvalbumManager);
                rvalbum.setAdapter(rvalbumAdapter);
                rvalbumAdapter.notifyDataSetChanged();
                rvalbum.scrollToPosition(addAlbumbean.size() - 1);
                albumswp.finishLoadMore();
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("搜索验证 onFinish" + what + error);
                albumswp.finishLoadMore();
            }
        });
    }

    /**
     * Every search here goes onto NoHttp's shared request queue with what code 0. The listener is
     * wrapped in DefaultResponseListener together with its request.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<T>(request, listener));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:

                break;
            case R.id.sousuo:
                LogUtil.debug("搜索 点击");
                LogUtil.debug("搜索 点击over");
                //commit search
                if (edit.getText().toString().trim().length() != 0) {
                    // Only a term that is not blank is searched and kept for the tabs.
                    searchsong(edit.getText().toString());
                    searchalbum(edit.getText().toString());
                    // The requests and searchRecord use the text as typed, but history stores the
                    // trimmed form. For example, "  abc " is searched as typed and saved as "abc".
                    searchRecord = edit.getText().toString();
                    //存储数据
                    if ((!dbUtil.hasData(edit.getText().toString().trim()))) {
                        // The hasData check on the trimmed term keeps duplicate entries out of
                        // history.
                        dbUtil.insertData(edit.getText().toString().trim());
                    }
                    // The refresh uses the same full query so history positions match the database
                    // after an insert.
                    searchrv.updata(dbUtil.queryData(""));
                    // Shows the results panel on the combined tab. Clearing focus lets a later tap
                    // on the field fire the focus listener and bring history back.
                    xianshi.setVisibility(View.VISIBLE);
                    his.setVisibility(View.GONE);
                    edit.clearFocus();
                    oneweek.setChecked(false);
                    onmouth.setChecked(false);
                    weekIv.setVisibility(View.INVISIBLE);
                    mounthIv.setVisibility(View.INVISIBLE);
                    dayIv.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.VISIBLE);
                    rvalbumlayout.setVisibility(View.GONE);
                    rvsonglayout.setVisibility(View.GONE);
                    oneday.setChecked(true);

                } else {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();

                }
                // The field is emptied either way. searchRecord still holds the last term for the tabs.
                edit.setText("");

                break;
            case R.id.historyclear:
                // Deletes every history record, then reloads the now empty list.
                dbUtil.deleteData();
                searchrv.updata(dbUtil.queryData(""));
                break;
            // The oneday tab shows the combined list that was already loaded, and it sends no
            // request.
            case R.id.oneday:
                oneweek.setChecked(false);
                onmouth.setChecked(false);
                weekIv.setVisibility(View.INVISIBLE);
                mounthIv.setVisibility(View.INVISIBLE);
                dayIv.setVisibility(View.VISIBLE);
                rv.setVisibility(View.VISIBLE);
                rvalbumlayout.setVisibility(View.GONE);
                rvsonglayout.setVisibility(View.GONE);
                oneday.setChecked(true);
                break;
            case R.id.oneweek:
                // Opens the album tab. It refetches ten albums from start 0 for searchRecord and
                // resets both page counters, so load-more continues from 1.
                searchalbum(searchRecord,10,0);
                addAlbumbean.clear();
                albumpage=0;
                songpage = 0;
                oneday.setChecked(false);
                onmouth.setChecked(false);
                dayIv.setVisibility(View.INVISIBLE);
                mounthIv.setVisibility(View.INVISIBLE);
                weekIv.setVisibility(View.VISIBLE);
                rvalbumlayout.setVisibility(View.VISIBLE);
                rvsonglayout.setVisibility(View.GONE);
                rv.setVisibility(View.GONE);
                oneweek.setChecked(true);

                break;
            case R.id.onmouth:
                // Opens the song tab. It refetches ten songs from start 0 for searchRecord and
                // resets both counters before showing the song list.
                searchsong(searchRecord,10,0);
                addSonglistbean.clear();
                albumpage=0;
                songpage = 0;
                oneday.setChecked(false);
                oneweek.setChecked(false);
                dayIv.setVisibility(View.INVISIBLE);
                weekIv.setVisibility(View.INVISIBLE);
                mounthIv.setVisibility(View.VISIBLE);
                rvsonglayout.setVisibility(View.VISIBLE);
                rvalbumlayout.setVisibility(View.GONE);
                rv.setVisibility(View.GONE);
                onmouth.setChecked(true);
                break;
        }
    }
}
