/*
 * Shows a home screen whose RecyclerView is fed by two server calls that both send the stored
 * login token as a header. onCreate binds the bottom buttons and refresh layout, queues the banner
 * and home-page requests, then sets up the grid and the top banner header. The banner reply fills
 * bigPics for the banner inflated in the field initializers. The home-page reply replaces
 * normalTitls, rebuilds the five-item grid menu header from the first label's categories and hands
 * the list to the shared RvAdapter. A grid menu tap opens CategoryActivity with that category's
 * ids, the bottom buttons close this screen, and other handled views show toasts.
 */
package com.callatro.ilife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nineox.xframework.core.common.http.AbstractRequest;
import cn.nineox.xframework.core.common.http.DefaultResponseListener;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;
import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.bean.BannerurlBean;
import com.callatro.ilife.logic.bean.LabelCategoryBean;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.ui.Pushview.ButtomBtn;
import com.callatro.ilife.ui.Pushview.FlyBanner;
import com.callatro.ilife.ui.Pushview.GridMenu;
import com.callatro.ilife.ui.Pushview.SimpleDividerDecoration;
import com.callatro.ilife.utils.LogUtil;
import com.callatro.ilife.utils.UIUtils;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for pull-to-refresh, view clicks and adapter item clicks.
 */
public class PushActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RvAdapter.OnItemClickListener {

    ButtomBtn bomBtnHome;
    ButtomBtn bomBtnTiny;
    ButtomBtn huiben;
    ButtomBtn mine;
    SwipeRefreshLayout swp;
    RecyclerView rv;
    /**
     * pullHomePage replaces this list rather than filling it, so rvAdapter keeps the empty list it
     * was built with until setListDatas passes the new one. It stays empty until a home-page reply
     * arrives, and every grid-menu click checks for that.
     */
    private List<LabelCategoryBean> normalTitls = new ArrayList<>();
    private final String[] gridMenuTitles = {"儿歌", "故事", "国学", "常识", "认知","充值中心","飞猪旅行","领金币","到家","分类"};
    /**
     * Holds five icons, one per GridMenu in menuList. initGridMenuAttragain indexes it by menu
     * position, so menuList must not grow past five entries.
     */
    private final int[] gridMenuImage = {R.drawable.newerge, R.drawable.newgushi, R.drawable.newguoxue, R.drawable.newchangshi, R.drawable.newrenzhi
            ,};
    /**
     * getbanner appends to this list and never clears it, so a second successful reply would add
     * its URLs after the first reply's.
     */
    private final List<String> bigPics = new ArrayList<>();
    private final List<String> smallPics = new ArrayList<>();
    /**
     * Built during construction around the current normalTitls reference, before onCreate runs.
     */
    RvAdapter rvAdapter = new RvAdapter(this, normalTitls);

    View bannerBigView;
    /**
     * Inflated at construction time with the context from UIUtils. The assignment inside the cast
     * stores the layout root in bannerBigView, which initBannerTop adds as header 0, while
     * bannerTop keeps the banner view inside it for getbanner.
     */
    FlyBanner bannerTop = (FlyBanner) (bannerBigView = View.inflate(UIUtils.getContext(), R.layout.banner_top, null)).findViewById(R.id.bannerTop);
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.pushactivity_main);
        // initView must run first, because initListener, initBomBtn and initRv all dereference the
        // views it finds.
        initView();
        initListener();
        // Both requests are queued before initRv attaches the adapter. Their replies then update
        // the banner and the adapter whenever they arrive.
        getbanner();
        pullHomePage();
        // onRefresh posts to mHandler, so it must exist before the refresh layout can fire.
        mHandler = new Handler();

        initBomBtn();
        initRv();
    }

    private void initListener() {
        bomBtnHome.setOnClickListener(this);
        huiben.setOnClickListener(this);
        mine.setOnClickListener(this);
    }

    private void initView() {
        bomBtnHome = (ButtomBtn) findViewById(R.id.bomBtnHome);
        bomBtnTiny = (ButtomBtn) findViewById(R.id.bomBtnTiny);
        huiben = (ButtomBtn) findViewById(R.id.huiben);
        mine = (ButtomBtn) findViewById(R.id.mine);
        swp = (SwipeRefreshLayout) findViewById(R.id.swp);
        rv = (RecyclerView) findViewById(R.id.rv);
    }

    public void pullHomePage() {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        // The stored login info must be present, because getToken is called on it with no null
        // check. The same holds in getbanner and gelabel.
        String token = loginInfoBean.getToken();
        StringReqeust advertisement = new StringReqeust(Const.GET_HOME_PAGE_DATA);
        advertisement.addHeader("token", token);
        execute(advertisement, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("推送验证 onsucceed" + response.getResult());
                // The field is reassigned before RestGridMenu because initGridMenuAttragain reads
                // normalTitls rather than a parameter.
                normalTitls = JSON.parseArray(response.getResult(), LabelCategoryBean.class);
                // Each successful reply inflates a new grid view and passes it to addHeaderView1.
                RestGridMenu(rvAdapter);
                // Without this call the adapter would keep pointing at the old list object.
                rvAdapter.setListDatas(normalTitls);
                rvAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, String url) {
                super.onFailed(what, url);
                // A failure only logs, so normalTitls keeps its previous value. Grid clicks then
                // return early if it is still empty.
                LogUtil.debug("推送验证 onFinish" + what + url);
            }
        });
    }

    public void getbanner() {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.GET_BANNER);
        // The banner kind is sent as the string parameter "1".
        request.add("type", "1");
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("推送验证 onsucceed" + response.getResult());
                List<BannerurlBean> bannerurlBeen = JSON.parseArray(response.getResult(), BannerurlBean.class);
                // The reply is parsed as a JSON array, and each banner's URL is appended in reply
                // order.
                for (BannerurlBean bean : bannerurlBeen) {
                    bigPics.add(bean.getUrl());
                    LogUtil.debug("banner" + bean.getUrl());
                }

                // The whole accumulated list is handed to the banner at once.
                bannerTop.setImagesUrl(bigPics);
            }

            @Override
            public void onFailed(int what, String url) {
                super.onFailed(what, url);
                LogUtil.debug("推送验证 onFinish" + what + url);
            }
        });
    }

    /**
     * Sends fixed labelId and parentId values of 1, the same keys onClick puts in its bundles, and
     * only logs the reply.
     */
    public void gelabel() {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.GET_LABLE_CHILD);
        request.add("labelId", 1);
        request.add("parentId", 1);
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("推送验证 onsucceed" + response.getResult());
            }

            @Override
            public void onFailed(int what, String url) {
                super.onFailed(what, url);
                LogUtil.debug("推送验证 onFinish" + what + url);
            }
        });
    }

    private void initBigPics() {
        bigPics.add("https://gd2.alicdn.com/imgextra/i2/380101244/TB2HHzZdNmJ.eBjy0FhXXbBdFXa_!!380101244.jpg");
        bigPics.add("https://gd4.alicdn.com/imgextra/i4/380101244/TB2qUNua4mI.eBjy0FlXXbgkVXa_!!380101244.jpg");
    }

    private void initSmallPics() {
        smallPics.add("http://media.example/tuisong/37895e3d741e4c17a032781e33e76507.jpg?e=1477622637&token=YOUR_ACCESS_KEY:YOUR_SIGNATURE");
        smallPics.add("http://media.example/tuisong/7b7256de5e854d7fa842e5ae72f98a74.jpg?e=1477544893&token=YOUR_ACCESS_KEY:YOUR_SIGNATURE");
    }

    /**
     * @method 初始化底部按钮
     */
    private void initBomBtn() {
        bomBtnHome.setIvAndTv(R.drawable.shouye2, "家庭互动");
        bomBtnHome.setTvColor(getResources().getColor(R.color.font33));
        bomBtnTiny.setIvAndTv(R.drawable.yinyue, "内容点播");
        // Only bomBtnTiny gets the redfont text color. The other three buttons use font33.
        bomBtnTiny.setTvColor(getResources().getColor(R.color.redfont));
        huiben.setIvAndTv(R.drawable.huiben, "绘本");
        huiben.setTvColor(getResources().getColor(R.color.font33));
        mine.setIvAndTv(R.drawable.wode2, "我的");
        mine.setTvColor(getResources().getColor(R.color.font33));
    }

    /**
     * @method 初始化RecyclerView
     */
    private void initRv() {
        swp.setOnRefreshListener(this);
        rvAdapter.setmOnItemClickLitener(this);
        // Header 0 is registered before the adapter is attached to the RecyclerView.
        initBannerTop(rvAdapter);

        // The grid has two columns, so a span size of 2 is a full row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 through 6 each fill a whole row. From position 7 on, items take one
                // column each, so positions 7 and 8 share a row.
                if (position == 0) {
                    //position为0的那个item独占一行
                    return 2;
                } else if (position == 1) {
                    return 2;
                } else if (position == 2) {
                    return 2;
                } else if (position == 3) {
                    return 2;
                } else if (position == 4) {
                    return 2;
                } else if (position == 5) {
                    return 2;
                } else if (position == 6) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        rv.setLayoutManager(gridLayoutManager);
        rv.setAdapter(rvAdapter);
        // Adds SimpleDividerDecoration to every item.
        rv.addItemDecoration(new SimpleDividerDecoration(this));

    }

    /**
     * @method 顶部轮播
     */
    private void initBannerTop(RvAdapter rvAdapter) {
        rvAdapter.addHeadView0(bannerBigView);
        // The click body is empty, so taps on the top banner do nothing.
        bannerTop.setOnItemClickListener(new FlyBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    /**
     * @method 初始化GridMenu
     */
    private void RestGridMenu(RvAdapter rvAdapter) {
        // A fresh layout is inflated on every call rather than reusing an earlier one.
        View gm10 = View.inflate(UIUtils.getContext(), R.layout.grid_menu_10, null);
        List<GridMenu> menuList = new ArrayList<>();
        GridMenu gridMenu = (GridMenu) gm10.findViewById(R.id.gridCat);
        GridMenu gridMenu1 = (GridMenu) gm10.findViewById(R.id.gridJHS);
        GridMenu gridMenu2 = (GridMenu) gm10.findViewById(R.id.gridTMgj);
        GridMenu gridMenu3 = (GridMenu) gm10.findViewById(R.id.grid_wm);
        GridMenu gridMenu4 = (GridMenu) gm10.findViewById(R.id.grid_tmcs);

        // The add order fixes each menu's index: gridCat is 0, gridJHS 1, gridTMgj 2, grid_wm 3
        // and grid_tmcs 4. This matches the category indexes onClick reads.
        menuList.add(gridMenu);
        menuList.add(gridMenu1);
        menuList.add(gridMenu2);
        menuList.add(gridMenu3);
        menuList.add(gridMenu4);

        // Attributes and click listeners are set before the view goes into header slot 1.
        initGridMenuAttragain(menuList);
        initOnCLick(menuList);
        rvAdapter.addHeaderView1(gm10);
    }

    /**
     * @method 中部轮播
     */
    private void initMiddleBannner(RvAdapter rvAdapter) {
        // Fills a middle banner from smallPics, places it in header slot 4, and toasts the tapped
        // position.
        View banner_middle = View.inflate(UIUtils.getContext(), R.layout.banner_middle, null);
        FlyBanner bannerMiddle = (FlyBanner) banner_middle.findViewById(R.id.bannerMiddle);
        rvAdapter.addHeaderView4(banner_middle);
        bannerMiddle.setImagesUrl(smallPics);
        bannerMiddle.setOnItemClickListener(new FlyBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UIUtils.showToast("position--->" + position);
            }
        });
    }


    /**
     * @method 初始化HotMarket
     */
    private void initHotMarket(RvAdapter rvAdapter) {
        View hotMarket = View.inflate(UIUtils.getContext(), R.layout.hot_market, null);
        // The hot-market row routes to onClick, which shows a toast for rl_hotMarket.
        hotMarket.findViewById(R.id.rl_hotMarket).setOnClickListener(this);
        rvAdapter.addHeaderView5(hotMarket);
    }

    /**
     * @method 初始化GoodsTrend
     */
    private void initGoodsTrend(RvAdapter rvAdapter) {
        View goodsTrend = View.inflate(UIUtils.getContext(), R.layout.goods_trend, null);
        // All four sections share onClick, which picks the toast text by id.
        goodsTrend.findViewById(R.id.goodsSectionIfashion).setOnClickListener(this);
        goodsTrend.findViewById(R.id.goodsSectionCWC).setOnClickListener(this);
        goodsTrend.findViewById(R.id.goodsSectionqbb).setOnClickListener(this);
        goodsTrend.findViewById(R.id.goodsSectionZqtd).setOnClickListener(this);
        rvAdapter.addHeaderView6(goodsTrend);
    }

    /**
     * @method 初始化首页GridMenu的内容和图片
     */
    private void initGridMenuAttr(List<GridMenu> menuList) {
        // Both arrays are read by menu index, so the list size must not exceed either array's
        // length.
        for (int i = 0; i < menuList.size(); i++) {
            menuList.get(i).setAttr(gridMenuImage[i], gridMenuTitles[i]);
        }
    }

    /**
     * @method 初始化首页GridMenu的内容和图片
     */
    private void initGridMenuAttragain(List<GridMenu> menuList) {
        // If the first label has three categories, menus 0 to 2 are filled and menus 3 and 4 are
        // hidden. If normalTitls is empty, all five are hidden.
        for (int i = 0; i < menuList.size(); i++) {
            // Menu i shows category i of normalTitls.get(0), and gridMenuImage supplies one icon
            // per menu by index. A menu without its category is hidden, so it cannot be tapped.
            if (normalTitls.isEmpty() || i >= normalTitls.get(0).getList().size()) {
                menuList.get(i).setVisibility(View.GONE);
                continue;
            }
            // Each menu gets the category's icon URL and name from the reply, plus the local
            // drawable at the same index.
            menuList.get(i).setMenuimage(normalTitls.get(0).getList().get(i).getSmallIcon(), normalTitls.get(0).getList().get(i).getCategoryName(), gridMenuImage[i]);
        }
    }

    private void initOnCLick(List<GridMenu> menuList) {
        for (GridMenu gridMenu : menuList) {
            gridMenu.setOnClickListener(this);
        }
    }

    /**
     * @method 模拟网络请求，拉取数据后停止刷新的进度条
     */
    @Override
    public void onRefresh() {
        // No data is requested here. The spinner is simply cleared 1500 ms after the pull.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swp.setRefreshing(false);
            }
        }, 1500);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The three bottom buttons close this activity.
        if (id == R.id.bomBtnHome || id == R.id.huiben || id == R.id.mine) {
            finish();
        } else if (id == R.id.gridCat) {
            // The guard only checks that a label exists. Reading category 0 relies on hidden menus
            // being untappable when the category is missing.
            if(normalTitls.size() <= 0){
                return;
            }
            Bundle bundle = new Bundle();
            Intent intent = new Intent(PushActivity.this, CategoryActivity.class);

            // labelId is the first label's id, and parentId and title come from the tapped
            // category.
            bundle.putInt("labelId", normalTitls.get(0).getId());
            bundle.putInt("parentId", normalTitls.get(0).getList().get(0).getId());
            bundle.putString("title", normalTitls.get(0).getList().get(0).getCategoryName());

            intent.putExtras(bundle);
            // FLAG_ACTIVITY_NEW_TASK is added to every launch from the grid.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else if (id == R.id.gridJHS) {
            if(normalTitls.size() <= 0){
                return;
            }
            Bundle bundle1 = new Bundle();
            Intent intent1 = new Intent(PushActivity.this, CategoryActivity.class);

            bundle1.putInt("labelId", normalTitls.get(0).getId());
            // This branch works like gridCat but uses category index 1.
            bundle1.putInt("parentId", normalTitls.get(0).getList().get(1).getId());
            bundle1.putString("title", normalTitls.get(0).getList().get(1).getCategoryName());

            intent1.putExtras(bundle1);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            startActivity(intent1);
        } else if (id == R.id.gridTMgj) {
            if(normalTitls.size() <= 0){
                return;
            }
            Bundle bundle2 = new Bundle();
            Intent intent2 = new Intent(PushActivity.this, CategoryActivity.class);

            bundle2.putInt("labelId", normalTitls.get(0).getId());
            // This branch uses category index 2.
            bundle2.putInt("parentId", normalTitls.get(0).getList().get(2).getId());
            bundle2.putString("title", normalTitls.get(0).getList().get(2).getCategoryName());

            intent2.putExtras(bundle2);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent2);
        } else if (id == R.id.grid_wm) {
            if(normalTitls.size() <= 0){
                return;
            }
            Bundle bundle3 = new Bundle();
            Intent intent3 = new Intent(PushActivity.this, CategoryActivity.class);
            bundle3.putInt("labelId", normalTitls.get(0).getId());
            // This branch uses category index 3.
            bundle3.putInt("parentId", normalTitls.get(0).getList().get(3).getId());
            bundle3.putString("title", normalTitls.get(0).getList().get(3).getCategoryName());

            intent3.putExtras(bundle3);
            intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent3);
        } else if (id == R.id.grid_tmcs) {
            if(normalTitls.size() <= 0){
                return;
            }
            Bundle bundle4 = new Bundle();
            Intent intent4 = new Intent(PushActivity.this, CategoryActivity.class);

            bundle4.putInt("labelId", normalTitls.get(0).getId());
            // This branch uses category index 4, the last menu in menuList.
            bundle4.putInt("parentId", normalTitls.get(0).getList().get(4).getId());
            bundle4.putString("title", normalTitls.get(0).getList().get(4).getCategoryName());
            intent4.putExtras(bundle4);
            intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent4);

        } else if (id == R.id.ll_headline) {
            UIUtils.showToast("淘宝头条");
        } else if (id == R.id.ll_qtg) {
            UIUtils.showToast("淘抢购");
        } else if (id == R.id.ll_yhh) {
            UIUtils.showToast("有好货");
        } else if (id == R.id.ll_agj) {
            UIUtils.showToast("爱逛街");
        } else if (id == R.id.ll_bmqd) {
            UIUtils.showToast("必买清单");
        } else if (id == R.id.rl_hotMarket) {
            UIUtils.showToast("热门市场");
        } else if (id == R.id.goodsSectionIfashion || id == R.id.goodsSectionCWC
                || id == R.id.goodsSectionqbb || id == R.id.goodsSectionZqtd) {
            // The enclosing condition guarantees that one of the four ids matches, so the
            // empty-string fallback is never reached.
            UIUtils.showToast(v.getId() == R.id.goodsSectionIfashion ? "iFashion" : v.getId() == R.id.goodsSectionCWC ? "潮玩城" : v.getId() == R.id.goodsSectionqbb ? "亲宝贝" :
                    v.getId() == R.id.goodsSectionZqtd ? "足球天地" : "");

        }
    }

    /**
     * Adapter item clicks and long clicks are received but ignored.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private void initTopBtn() {
    }

    /**
     * Every request goes into the shared NoHttp queue with what set to 0. Each request therefore
     * relies on its own listener, wrapped in DefaultResponseListener, rather than on the what
     * value.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<T>(request, listener));
    }
}
