/*
 * Drives a home page screen: a RecyclerView whose adapter holds a banner header, a five-cell grid
 * header and label content fetched from the server. initRv wires the refresh listener, the
 * adapter, the grid layout and the click handler. getbanner and pullHomePage each send an
 * asynchronous request and update the banner or the grid when the response arrives. normalTitls
 * and bannerlist are written by those response callbacks and read by index in the click handlers,
 * so a click before a response finds them empty or null. A pull-to-refresh repeats both fetches
 * and initRv, then hides the spinner after a fixed delay.
 */
package com.callatro.ilife.logic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;
import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.databinding.MusicPushFragmentBinding;
import com.callatro.ilife.logic.bean.BannerurlBean;
import com.callatro.ilife.logic.bean.Category;
import com.callatro.ilife.logic.bean.LabelCategoryBean;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.ui.Pushview.FlyBanner;
import com.callatro.ilife.ui.Pushview.GridMenu;
import com.callatro.ilife.ui.Pushview.SimpleDividerDecoration;
import com.callatro.ilife.ui.activity.CategoryActivity;
import com.callatro.ilife.ui.activity.RvAdapter;
import com.callatro.ilife.ui.activity.SearchActivity;
import com.callatro.ilife.ui.activity.bannerUrlActivity;
import com.callatro.ilife.utils.LogUtil;
import com.callatro.ilife.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh, click and item-click listener, so initRv can register this instance
 * with the swipe layout, the adapter and the binding.
 */
public class MusicPushLogic extends BasicLogic<MusicPushFragmentBinding> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RvAdapter.OnItemClickListener {

    /**
     * Labels parsed from the home page response; the first label's sub-categories feed the five
     * grid cells by index, in both RestGridMenu and onClick.
     */
    private List<LabelCategoryBean> normalTitls = new ArrayList<>();
    /**
     * Banner image URLs, kept in the same order as bannerlist so that a banner position also
     * indexes into bannerlist.
     */
    private final List<String> bigPics = new ArrayList<>();
    List<BannerurlBean> bannerlist;

    private final String[] gridMenuTitles = new String[]{
            "儿歌", "故事", "国学", "常识", "认知", "充值中心", "飞猪旅行", "领金币", "到家", "分类"
    };

    private final int[] gridMenuImage = new int[]{
            R.drawable.newerge, R.drawable.newgushi, R.drawable.newguoxue, R.drawable.newchangshi, R.drawable.newrenzhi
    };

    /**
     * Built with the initial empty list; pullHomePage later hands the adapter the newly parsed
     * list, because it replaces the normalTitls reference instead of filling the old list.
     */
    RvAdapter rvAdapter = new RvAdapter(PluginAPP.getInstance(), normalTitls);
    View bannerBigView;
    FlyBanner bannerTop;

    // swp下拉
    Handler mHandler = new Handler();

    public MusicPushLogic(Fragment fragment, MusicPushFragmentBinding dataBinding) {
        super(fragment, dataBinding);
        // The banner layout is inflated once here, so every initBannerTop call adds this same view
        // as header 0.
        bannerBigView = View.inflate(UIUtils.getContext(), R.layout.banner_top, null);
        bannerTop = bannerBigView.findViewById(R.id.bannerTop);
    }


    public void pullHomePage() {
        StringReqeust request = new StringReqeust(Const.GET_HOME_PAGE_DATA);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("推送验证 onsucceed" + response.getResult());
                // The assignment must come before RestGridMenu, which reads normalTitls to fill
                // and hide the grid cells.
                normalTitls = JSON.parseArray(response.getResult(), LabelCategoryBean.class);
                RestGridMenu(rvAdapter);
                rvAdapter.setListDatas(normalTitls);
                rvAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("推送验证 onFinish" + what + error);
            }
        });

    }

    /**
     * Inflates a new grid layout on every call and collects its five cells in the order that
     * onClick uses as sub-category indexes 0 to 4. It binds images and titles, sets this class as
     * the click listener, then adds the layout as header 1 below the banner.
     */
    private void RestGridMenu(RvAdapter rvAdapter) {
        View noChargeGrid = View.inflate(UIUtils.getContext(), R.layout.grid_menu_10, null);
        List<GridMenu> gridMenuList = new ArrayList<>();
        GridMenu gridCat = (GridMenu) noChargeGrid.findViewById(R.id.gridCat);
        GridMenu gridJHS = (GridMenu) noChargeGrid.findViewById(R.id.gridJHS);
        GridMenu gridTMgj = (GridMenu) noChargeGrid.findViewById(R.id.gridTMgj);
        GridMenu gridWm = (GridMenu) noChargeGrid.findViewById(R.id.grid_wm);
        GridMenu gridTmcs = (GridMenu) noChargeGrid.findViewById(R.id.grid_tmcs);
        gridMenuList.add(gridCat);
        gridMenuList.add(gridJHS);
        gridMenuList.add(gridTMgj);
        gridMenuList.add(gridWm);
        gridMenuList.add(gridTmcs);

        initGridMenuAttragain(gridMenuList);
        initOnCLick(gridMenuList);

        rvAdapter.addHeaderView1(noChargeGrid);
    }

    /**
     * Adds the banner as header 0 and opens a banner's jump link on click.
     */
    private void initBannerTop(RvAdapter rvAdapter) {
        rvAdapter.addHeadView0(bannerBigView);
        bannerTop.setOnItemClickListener(new FlyBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // bannerlist stays null until getbanner succeeds, and a banner with a null or
                // empty link does nothing.
                if(bannerlist != null && bannerlist.get(position).getJumpLink() != null && !bannerlist.get(position).getJumpLink().equals("") ){
                    bannerUrlActivity.startActivity(mActivity, bannerlist.get(position).getJumpLink());
                }


            }
        });
    }

    public void initRv() {
        mDataBinding.swp.setOnRefreshListener(this);
        rvAdapter.setmOnItemClickLitener(this);
        initBannerTop(rvAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        // Positions 0 to 6 take both of the 2 spans, and every later item takes one span, so items
        // 7 and 8 share a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;    // 返回每个 item 占的列数，前 7 个位置占满整行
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
                }
                return 1;
            }
        });
        mDataBinding.rv.setLayoutManager(gridLayoutManager);
        mDataBinding.rv.setAdapter(rvAdapter);
        // The divider is added only when none exists yet, so calling initRv again on refresh does
        // not stack dividers.
        if (mDataBinding.rv.getItemDecorationCount() == 0)
            mDataBinding.rv.addItemDecoration(new SimpleDividerDecoration(PluginAPP.getInstance()));
        mDataBinding.setClickListener(this);

    }


    /**
     * Cell i takes sub-category i of the first label and drawable gridMenuImage[i]; a cell without
     * its sub-category is hidden. gridMenuImage must hold one image per cell.
     */
    private void initGridMenuAttragain(List<GridMenu> gridMenus) {
        for (int i = 0; i < gridMenus.size(); i++) {
            if (normalTitls.isEmpty() || i >= normalTitls.get(0).getList().size()) {
                gridMenus.get(i).setVisibility(View.GONE);
                continue;
            }
            gridMenus.get(i)
                    .setMenuimage(normalTitls.get(0).getList().get(i).getSmallIcon(),
                            normalTitls.get(0).getList().get(i).getCategoryName(), gridMenuImage[i]);
        }
    }

    private void initOnCLick(List<GridMenu> gridMenus) {
        for (GridMenu gridMenu : gridMenus) {
            gridMenu.setOnClickListener(this);
        }
    }

    /**
     * Sends no request when no login info is stored; otherwise it sends the stored token as a
     * header and adds the device's mode name only when one is known.
     */
    public void getbanner() {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        if (loginInfoBean == null)
            return;
        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.GET_BANNER);
        request.add("type", "1");
        if (loginInfoBean.getDeviceBean() != null && loginInfoBean.getDeviceBean().getModeName() != null)
            request.add("modeName", loginInfoBean.getDeviceBean().getModeName());
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("推送验证 onsucceed" + response.getResult());
                bannerlist = JSON.parseArray(response.getResult(), BannerurlBean.class);
                // The URL list is rebuilt from scratch in response order, which keeps each banner
                // index pointing at the matching bannerlist entry.
                bigPics.clear();
                for (BannerurlBean bannerurlBean : bannerlist) {
                    bigPics.add(bannerurlBean.getUrl());
                    LogUtil.debug("banner" + bannerurlBean.getUrl());
                }
                bannerTop.setImagesUrl(bigPics);
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("推送验证 onFinish" + what + error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        int id = v.getId();

        // Each grid cell opens the category screen for the sub-category at the same index
        // RestGridMenu gave it (gridCat 0 through grid_tmcs 4). The guard covers an empty label
        // list and a cell past the first label's sub-categories.
        if (id == R.id.gridCat) {
            if (normalTitls.size() <= 0 || normalTitls.get(0).getList().size() <= 0)
                return;
            Intent gridCat = new Intent(mActivity, CategoryActivity.class);
            bundle.putInt("labelId", normalTitls.get(0).getId());
            bundle.putInt("parentId", normalTitls.get(0).getList().get(0).getId());
            bundle.putString("title", normalTitls.get(0).getList().get(0).getCategoryName());
            gridCat.putExtras(bundle);
            gridCat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(gridCat);
        } else if (id == R.id.gridJHS) {
            if (normalTitls.size() <= 0 || normalTitls.get(0).getList().size() <= 1)
                return;
            Intent gridJHS = new Intent(mActivity, CategoryActivity.class);
            bundle.putInt("labelId", normalTitls.get(0).getId());
            bundle.putInt("parentId", normalTitls.get(0).getList().get(1).getId());
            bundle.putString("title", normalTitls.get(0).getList().get(1).getCategoryName());
            gridJHS.putExtras(bundle);
            gridJHS.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(gridJHS);
        } else if (id == R.id.gridTMgj) {
            if (normalTitls.size() <= 0 || normalTitls.get(0).getList().size() <= 2)
                return;
            Intent gridTMgj = new Intent(mActivity, CategoryActivity.class);
            bundle.putInt("labelId", normalTitls.get(0).getId());
            bundle.putInt("parentId", normalTitls.get(0).getList().get(2).getId());
            bundle.putString("title", normalTitls.get(0).getList().get(2).getCategoryName());
            gridTMgj.putExtras(bundle);
            gridTMgj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(gridTMgj);
        } else if (id == R.id.grid_wm) {
            if (normalTitls.size() <= 0 || normalTitls.get(0).getList().size() <= 3)
                return;
            Intent gridwm = new Intent(mActivity, CategoryActivity.class);
            bundle.putInt("labelId", normalTitls.get(0).getId());
            bundle.putInt("parentId", normalTitls.get(0).getList().get(3).getId());
            bundle.putString("title", normalTitls.get(0).getList().get(3).getCategoryName());
            gridwm.putExtras(bundle);
            gridwm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(gridwm);
        } else if (id == R.id.grid_tmcs) {
            if (normalTitls.size() <= 0 || normalTitls.get(0).getList().size() <= 4)
                return;
            Intent gridtmcs = new Intent(mActivity, CategoryActivity.class);
            bundle.putInt("labelId", normalTitls.get(0).getId());
            bundle.putInt("parentId", normalTitls.get(0).getList().get(4).getId());
            bundle.putString("title", normalTitls.get(0).getList().get(4).getCategoryName());
            gridtmcs.putExtras(bundle);
            gridtmcs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(gridtmcs);
        } else if (id == R.id.search_ly) {
            Intent intent0 = new Intent(mActivity, SearchActivity.class);
            mActivity.startActivity(intent0);
            // Passing 0 for both animations opens the search screen without a transition.
            mActivity.overridePendingTransition(0, 0);
        }
    }

    // swp下拉
    @Override
    public void onRefresh() {
        // The two requests run asynchronously, so initRv rebinds the list before their results
        // arrive; each callback then updates the banner or grid on its own.
        getbanner();
        pullHomePage();
        initRv();
        // The spinner is hidden after 1500 ms whether or not either request has finished.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDataBinding.swp.setRefreshing(false);
            }
        }, 1500);
    }

    //rv item
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
