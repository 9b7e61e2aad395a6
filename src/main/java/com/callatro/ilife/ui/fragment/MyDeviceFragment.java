package com.callatro.ilife.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * The device list itself is shown by MyDeviceActivity; this fragment only carries the contract
 * through which the ScanSort popup reports its two entries.
 */
public class MyDeviceFragment extends Fragment {

    public interface listener {
        void scan();

        void wifi();
    }
}
