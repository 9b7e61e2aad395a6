/*
 * Drives the device list screen. initRecyclerView binds devicelist to the recycler view and hooks
 * pull-to-refresh to equipmentList, which refills that shared list from the server and hands it to
 * useDefaultDevice to settle the stored current device. equipmentGet, equipmentSetDefault and
 * equipmentDelete each send one request for a single device and, on success, change the stored
 * login, the list or both. Every path that changes the current device saves the login and posts
 * UserChangeEvent.
 */
package com.callatro.ilife.logic;

import android.app.Activity;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nineox.xframework.base.adapter.databinding.recyclerview.BaseBindingAdapter;
import cn.nineox.xframework.core.common.http.EntityRequest;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;

import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.databinding.FragmentMydeviceBinding;
import com.callatro.ilife.logic.bean.DeviceBean;
import com.callatro.ilife.logic.bean.EmquipmentBean;
import com.callatro.ilife.logic.bean.EquipmentGet;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.bean.UserChangeEvent;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's device list: pull-to-refresh loads it, a tap makes a device the current (default) one,
 * a long press offers to unbind it.
 */
public class MyNewDeviceLogic extends BasicLogic<FragmentMydeviceBinding> {

    /**
     * Passed to the adapter once in initRecyclerView and afterwards only changed in place, by
     * clearing and refilling it; it is never reassigned.
     */
    public List<DeviceBean> devicelist = new ArrayList<>();
    private BaseBindingAdapter<DeviceBean> mAdapter;

    public MyNewDeviceLogic(Activity activity, FragmentMydeviceBinding dataBinding) {
        super(activity, dataBinding);
    }

    /**
     * Must run before any refresh or equipmentGet. Those callbacks use mAdapter, and the pull
     * listener set here is the only caller of equipmentList.
     */
    public BaseBindingAdapter<DeviceBean> initRecyclerView() {
        mAdapter = new BaseBindingAdapter<>(mActivity, devicelist, R.layout.item_device);
        mDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mDataBinding.recyclerView.setAdapter(mAdapter);
        mDataBinding.refreshLayout.setOnRefreshListener(refreshLayout -> equipmentList());
        return mAdapter;
    }

    /**
     * Asks for up to ten devices from the first one (size 10, start 0), with the login token as a
     * header. On success the list is replaced even when the reply has no list, so a null reply
     * leaves devicelist empty and useDefaultDevice then stores no current device. On failure the
     * list stays as it was and the refresh ends as failed.
     */
    private void equipmentList() {
        EntityRequest<EmquipmentBean> request = new EntityRequest<>(Const.URL_EQUIPMENT_LIST, EmquipmentBean.class);
        request.add("size", 10);
        request.add("start", 0);
        request.addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken());
        execute(request, new ResponseListener<EmquipmentBean>() {
            @Override
            public void onSucceed(int what, Result<EmquipmentBean> result) {
                devicelist.clear();
                if (result.getResult() != null && result.getResult().getList() != null) {
                    devicelist.addAll(result.getResult().getList());
                }
                mAdapter.notifyDataSetChanged();
                useDefaultDevice(devicelist);
                mDataBinding.refreshLayout.finishRefresh();
            }

            @Override
            public void onFailed(int what, String error) {
                mDataBinding.refreshLayout.finishRefresh(false);
                Toast.makeText(mActivity, mActivity.getString(R.string.datarefresherror) + " " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Makes the list's default device (use) the stored current device, else its first one; with an
     * empty list no device is current. Subscribers hear of it through UserChangeEvent.
     */
    static void useDefaultDevice(List<DeviceBean> list) {
        // Example: [A use=false, B use=true, C use=true] picks B, the first with use set. [A, C]
        // with no use set falls back to A, and [] stores null.
        DeviceBean current = list.isEmpty() ? null : list.get(0);
        for (DeviceBean bean : list) {
            if (bean.getUse()) {
                current = bean;
                break;
            }
        }
        // The login is changed and saved before the event is posted, so subscribers that read
        // APPDataPersistent see the new device.
        APPDataPersistent.getInstance().getLoginInfoBean().setDeviceBean(current);
        APPDataPersistent.getInstance().saveLoginInfoBean();
        EventBus.getDefault().post(new UserChangeEvent());
    }

    /** Refreshes the device's name, icon and head/feet abilities from URL_EQUIPMENT_GET. */
    public void equipmentGet(final DeviceBean bean) {
        EntityRequest<EquipmentGet> request = new EntityRequest<>(Const.URL_EQUIPMENT_GET, EquipmentGet.class);
        request.add("mid", bean.getMid());
        request.addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken());
        execute(request, new ResponseListener<EquipmentGet>() {
            @Override
            public void onSucceed(int what, Result<EquipmentGet> result) {
                EquipmentGet e = result.getResult();
                bean.setMidName(e.getMidName());
                bean.setIcon(e.getIcon());
                bean.setMachineHead(e.isMachineHead());
                bean.setMachineFoot(e.isMachineFoot());
                mAdapter.notifyDataSetChanged();
                // This compares by reference. The login is saved and UserChangeEvent posted only
                // when the stored current device is this very object; an equal but separate object
                // does not match.
                if (bean == APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean()) {
                    APPDataPersistent.getInstance().saveLoginInfoBean();
                    EventBus.getDefault().post(new UserChangeEvent());
                }
            }
        });
    }

    /** Makes bean the default device on the server and the current one here, then closes the screen. */
    public void equipmentSetDefault(final Activity activity, final DeviceBean bean) {
        StringReqeust request = new StringReqeust(Const.EQUIPMENT_SET_DEFAULT);
        request.add("mid", bean.getMid());
        request.addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken());
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                // Marks bean as the only device with use set, matched by reference, so a later
                // useDefaultDevice over this list picks it. A bean that is not in devicelist would
                // leave every use flag false.
                for (DeviceBean d : devicelist) {
                    d.setUse(d == bean);
                }
                NewLoginInfoBean login = APPDataPersistent.getInstance().getLoginInfoBean();
                login.setDeviceBean(bean);
                APPDataPersistent.getInstance().saveLoginInfoBean();
                EventBus.getDefault().post(new UserChangeEvent());
                Toast.makeText(activity, activity.getString(R.string.devicechangsuccess), Toast.LENGTH_SHORT).show();
                // The screen closes only on success; on failure it stays open and nothing local
                // changes.
                activity.finish();
            }

            @Override
            public void onFailed(int what, String error) {
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Cancel only closes the dialog. Confirm closes it and then calls equipmentDelete for bean.
     */
    public void showDeleteDialog(final DeviceBean bean) {
        new QMUIDialog.MessageDialogBuilder(mActivity)
                .setTitle(bean.getMidName())
                .setMessage(mActivity.getString(R.string.ifdeletedevice))
                .addAction(mActivity.getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(mActivity.getString(R.string.confirm), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        equipmentDelete(bean);
                    }
                })
                .show();
    }

    /** Unbinds the device, then reloads the list, which also picks the new current device. */
    private void equipmentDelete(DeviceBean bean) {
        StringReqeust request = new StringReqeust(Const.EQUIPMENT_DELETE);
        request.add("mid", bean.getMid());
        request.addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken());
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                Toast.makeText(mActivity, mActivity.getString(R.string.deletesussessfully), Toast.LENGTH_SHORT).show();
                // Reloads through the refresh layout rather than by calling equipmentList, so this
                // relies on the listener set in initRecyclerView.
                mDataBinding.refreshLayout.autoRefresh();
            }

            @Override
            public void onFailed(int what, String error) {
                // On failure the list is left untouched and no reload happens.
                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
