/*
 * Ties the fragment to its FragmentMeBinding through BasicLogic and adds no logic of its own.
 */
package com.callatro.ilife.logic;

import androidx.fragment.app.Fragment;

import com.callatro.ilife.databinding.FragmentMeBinding;

public class MeLogic extends BasicLogic<FragmentMeBinding> {
    public MeLogic(Fragment fragment, FragmentMeBinding fragmentMeBinding) {
        super(fragment, fragmentMeBinding);
    }
}
