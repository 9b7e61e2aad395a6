/*
 * Shows the add-device screen for the device id passed in the launching intent. It displays that
 * id, asks AddDeviceLogic for the user types of that id, and passes the add button tap to the same
 * logic object so it can save the equipment.
 */
package com.callatro.ilife.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.common.basic.BasicActivity;
import com.callatro.ilife.databinding.ActivityAddDeviceBinding;
import com.callatro.ilife.logic.AddDeviceLogic;

/**
 * This class is used to do all stuffs for add device flow, includes device adding, user type get
 */

public class AddDeviceActivity extends BasicActivity<ActivityAddDeviceBinding> {

    private String mid;
    private AddDeviceLogic mLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mid = getIntent().getStringExtra(Const.EXTRA_MID);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createViewBinding() {
        mViewDataBinding.setClickListener(this);
        mLogic = new AddDeviceLogic(this, mViewDataBinding);
        mViewDataBinding.mid.setText(mid);
        // The user types are fetched for the same id that is shown in the mid field.
        mLogic.getUserTypes(mid);
        // This makes the activity act like a dialog: a touch outside its window finishes it.
        setFinishOnTouchOutside(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_device:
                mLogic.equipmentSave();
                break;
        }
    }
}
