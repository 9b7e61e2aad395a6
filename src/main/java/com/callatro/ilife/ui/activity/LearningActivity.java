/*
 * Lets the user pick a subject and a publisher from two drop-down popups and lists the grades for
 * that pair. The launching intent supplies the subject list, the starting subject id and the index
 * of its label. getPubSelect fetches the publishers for subId, takes the first one as pubId and
 * then calls getGrades, which fetches grades for (subId, pubId) into the RecyclerView adapter.
 * Choosing a subject runs getPubSelect again, and choosing a publisher runs only getGrades. subId
 * and pubId are shared state read when each request is built and when its response arrives, and
 * every request goes through execute onto the NoHttp queue.
 */
package com.callatro.ilife.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.callatro.ilife.logic.bean.Category;
import com.callatro.ilife.logic.bean.GradeBean;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.bean.SubjectBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.utils.LogUtil;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * 学科与出版社选择
 */

public class LearningActivity extends Activity implements View.OnClickListener {
    private ArrayAdapter<String> adapter;
    RecyclerView learnrvv;

    /**
     * Subjects shown by the subject popup. The intent extra in onCreate or a getSubSelect response
     * replaces it, and the subject click reads it by row position.
     */
    private List<Category> sublist = new ArrayList<Category>();
    /**
     * Publishers shown by the publisher popup, indexed by row position in the publisher click.
     */
    private List<SubjectBean> publist = new ArrayList<SubjectBean>();
    LinearLayout big_layout;
    LinearLayout subject_ly;
    LinearLayout publish_ly;
    TextView subject_tv;
    TextView publish_tv;
    private Subspinneradapter<Category> mSubSpinerPopWindow;
    private spinneradapter<SubjectBean> mPubSpinerPopWindow;
    /**
     * Album id sent as albumId. It starts from the labelId extra and changes when a subject is
     * picked.
     */
    private int subId;
    /**
     * Publisher id sent as publisherId. It stays 0 until a publisher list arrives or one is
     * picked.
     */
    private int pubId;
    RelativeLayout icback;
    LearningRvAdapter rvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //层叠
        Window window = getWindow();
        // With translucent status and navigation bars, the layout draws behind the system bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_learning);
        initView();
        // The adapter must exist before getGrades() calls rvAdapter.setIDs. A null list shows zero
        // rows, because getItemCount treats null as empty.
        initRv(null);
        mPubSpinerPopWindow = new spinneradapter<SubjectBean>(this, publist, publishitemClickListener);
        mPubSpinerPopWindow.setOnDismissListener(dismissListener);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry sublist, labelId and sublistpost. sublistpost is the
        // index in sublist of the subject whose name is shown first.
        this.sublist = (List<Category>) getIntent().getSerializableExtra("sublist");
        // subId comes from labelId and not from the item at sublistpost, so the caller has to pass
        // matching values.
        subId = bundle.getInt("labelId");

        subject_tv.setText(sublist.get(bundle.getInt("sublistpost")).getCategoryName());
        // No publisher is known yet, so the first grade request sends publisherId 0.
        pubId = 0;
        //建立对象
        mSubSpinerPopWindow = new Subspinneradapter<Category>(this, sublist, subjectitemClickListener);

        mSubSpinerPopWindow.setOnDismissListener(dismissListener);

        // Both requests are queued at once. getGrades() here sends publisherId 0, and
        // getPubSelect() calls getGrades() again once a publisher is chosen. A grade response
        // for ids no longer current is dropped.
        getPubSelect();
        getGrades();
        subject_ly.setOnClickListener(this);
        publish_ly.setOnClickListener(this);
        // The back control only closes this screen.
        icback = findViewById(R.id.iv_back);
        icback.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){finish();}
        });
    }

    private void initView() {
        learnrvv = findViewById(R.id.learnrvv);
        subject_ly = findViewById(R.id.subject_ly);
        publish_ly = findViewById(R.id.publish_ly);
        big_layout = findViewById(R.id.big_layout);
        subject_tv = findViewById(R.id.subject_tv);
        publish_tv = findViewById(R.id.publish_tv);
    }

    /**
     * Makes a new adapter and layout manager and attaches both, replacing any earlier adapter.
     */
    private void initRv(List<GradeBean> list) {
        rvAdapter = new LearningRvAdapter(this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        learnrvv.setLayoutManager(layoutManager);
        learnrvv.setAdapter(rvAdapter);
    }

    /**
     * Loads the grades for the current subId and pubId. The ids go to the adapter first, so a
     * tapped row passes them on. For example, if a request is sent for subject 5 and publisher 0,
     * and pubId then becomes 12 when the publishers arrive, the first reply sees 0 != 12 and is
     * ignored.
     */
    public void getGrades() {
        LogUtil.debug("getlabel");
        rvAdapter.setIDs(subId + "", pubId + "");
        // Snapshot of the ids this request is for. The response compares it with the fields, which
        // may have changed by the time it arrives.
        final int sub = subId, pub = pubId;
        // A stored login must exist, because its token goes into the token header of each request.
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        long currtime = System.currentTimeMillis();

        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.GET_GRAD_SELECT);
        request.add("albumId", subId);
        request.add("publisherId", pubId);
        request.addHeader("token", token);

        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("推送验证 年级 " + "onsucceed" + response.getResult());//服务器返回string类型

                // An answer for ids asked before the current ones is dropped. If parsing yields
                // null, the adapter reports zero rows.
                if (sub != subId || pub != pubId) return;
                // fastjson turns the JSON array into GradeBean objects.
                List<GradeBean> list = JSON.parseArray(response.getResult(), GradeBean.class);

                // The whole list is replaced and every row is redrawn, because setlist itself does
                // not notify the RecyclerView.
                rvAdapter.setlist(list);
                rvAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, String e) {
                // On failure only a log line is written, so the rows from the previous load stay
                // on screen.
                super.onFailed(what, e);
                LogUtil.debug("推送验证年级 " + "onFailed" + what+e);

            }
        });
    }

    /**
     * Fetches subjects for the current pubId, labels the first one and gives the whole result to
     * the subject popup. subId is not changed here.
     */
    public void getSubSelect() {
        LogUtil.debug("getSubSelect");
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        long currtime = System.currentTimeMillis();

        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.GET_SUB_SELECT);
        request.add("publisherId", pubId);
        request.addHeader("token", token);

        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("推送验证 学科 " + "onsucceed" + response.getResult());//服务器返回string类型

                // sublist is replaced, so later subject clicks index into this new list.
                sublist = JSON.parseArray(response.getResult(), Category.class);
                if(sublist != null && sublist.size()>0) {
                    subject_tv.setText(sublist.get(0).getCategoryName());
                }
                mSubSpinerPopWindow.setDatas(sublist);
                mSubSpinerPopWindow.notifydata();

            }

            @Override
            public void onFailed(int what, String e) {
                super.onFailed(what, e);
                LogUtil.debug("推送验证 学科 " + "onFailed" + what+e);

            }
        });
    }

    public void getPubSelect() {
        LogUtil.debug("getPubSelect"+subId);
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        long currtime = System.currentTimeMillis();

        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.GET_PUB_SELECT);
        // albumId is sent as a string here, while getGrades sends it as an int.
        request.add("albumId", subId+"");
        request.addHeader("token", token);

        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("推送验证 出版社 " + "onsucceed" + response.getResult());//服务器返回string类型

                // publist is replaced, and the publisher item click indexes into it. An empty
                // result clears the label and pubId (0: no publisher, as at the start).
                publist = JSON.parseArray(response.getResult(), SubjectBean.class);
                if(publist != null && publist.size()>0) {
                    publish_tv.setText(publist.get(0).getName());
                } else {
                    publish_tv.setText("");
                }
                mPubSpinerPopWindow.setDatas(publist);
                mPubSpinerPopWindow.notifydata();
                if(publist != null && publist.size()>0) {
                    // The first publisher becomes current, so the grade request that follows is
                    // for it.
                    pubId = Integer.valueOf(publist.get(0).getId());
                } else {
                    pubId = 0;
                }
                // Grades are reloaded even when no publisher came back, in which case pubId 0 is
                // sent.
                getGrades();
            }

            @Override
            public void onFailed(int what, String e) {
                super.onFailed(what, e);
                LogUtil.debug("推送验证 出版社 " + "onFailed" + what+e);

            }
        });
    }

    /**
     * Sends labelId and parentId with the token to the label-child endpoint. The response is only
     * logged.
     */
    public void getAlbumData(int labelId, int parentId) {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        long currtime = System.currentTimeMillis();

        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.GET_LABLE_CHILD);

        request
                .add("labelId", labelId)
                .add("parentId", parentId)
                .addHeader("token", token);

        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("推送验证 " + "onsucceed" + response.getResult());//服务器返回string类型

            }

            @Override
            public void onFailed(int what, String e) {
                super.onFailed(what, e);
                LogUtil.debug("推送验证 " + "onFinish" + what+e);

            }
        });
    }

    /**
     * Queues the request on NoHttp's shared queue with what = 0 and wraps the listener in
     * DefaultResponseListener. Every call passes the same what, so it cannot tell responses apart.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<T>(request, listener));
    }

    /**
     * Both popups share this listener, and it does nothing when a popup closes.
     */
    private final PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

        }
    };

    /**
     * Closes the subject popup, labels and stores the picked subject, then reloads the publishers.
     * Their response then reloads the grades, so a subject change refreshes both lists.
     */
    private final AdapterView.OnItemClickListener subjectitemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
            mSubSpinerPopWindow.dismiss();

            subject_tv.setText(sublist.get(pos).getCategoryName());
            subId = sublist.get(pos).getId();
            getPubSelect();
        }
    };

    /**
     * Closes the publisher popup and stores the picked publisher's id, parsed from its string
     * form. Only the grades are reloaded, because the subject is unchanged.
     */
    private final AdapterView.OnItemClickListener publishitemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            mPubSpinerPopWindow.dismiss();
            publish_tv.setText(publist.get(position).getName());
            pubId = Integer.parseInt(publist.get(position).getId());
            getGrades();

        }
    };

    /**
     * Each popup is as wide as big_layout, half as tall as the display and opens under big_layout.
     * For example, on a display 1920 px tall the popup is 960 px high.
     */
    @Override
    public void onClick(View v) {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();

        int id = v.getId();
        if (id == R.id.subject_ly) {
            mSubSpinerPopWindow.setWidth(big_layout.getWidth());
            mSubSpinerPopWindow.setHeight(height / 2);
            mSubSpinerPopWindow.showAsDropDown(big_layout);
        } else if (id == R.id.publish_ly) {
            mPubSpinerPopWindow.setWidth(big_layout.getWidth());
            mPubSpinerPopWindow.setHeight(height / 2);
            mPubSpinerPopWindow.showAsDropDown(big_layout);
        }
    }

}
