/*
 * Builds the history screen with two tabs, Scan and Create, and restores the tab index stored in
 * QrCodeViewModel.selectedTab. The HistoryTabListener is registered before the tabs are added, so
 * selection changes from adding the tabs and from the restore both reach it.
 */
package com.gardevex.qrbarcodescannerlite.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.galtevik.scan.barcode.reader.freescanner.R;

import databinding.FragmentHistoryBinding;

import ui.BaseHistoryFragment;
import ui.HistoryTabListener;

import viewmodel.QrCodeViewModel;

public final class HistoryFragment extends BaseHistoryFragment {
    public FragmentHistoryBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TabLayout tabLayout = getBinding().tabLayout;
        tabLayout.addOnTabSelectedListener(new HistoryTabListener(tabLayout, this));
        TabLayout.Tab tabScan = tabLayout.newTab();
        tabScan.setText(getString(R.string.scan));
        tabLayout.addTab(tabScan);
        TabLayout.Tab tabCreate = tabLayout.newTab();
        tabCreate.setText(getString(R.string.create));
        tabLayout.addTab(tabCreate);
        // The stored value is used as a tab index: 0 is Scan and 1 is Create, in the order they
        // were added. A null value keeps TabLayout's own selection. An index with no tab makes
        // getTabAt return null, which is skipped.
        Integer it = QrCodeViewModel.selectedTab.getValue();
        if (it != null) {
            Log.i("TAG", "init: " + it);
            TabLayout.Tab tab = getBinding().tabLayout.getTabAt(it);
            if (tab != null) {
                tab.select();
            }
        }
        ConstraintLayout constraintLayout = getBinding().root;
        return constraintLayout;
    }

    /**
     * Returns binding when it is set. A null field passes "binding" to w.c_2.l and ends in throw
     * null.
     */
    public final FragmentHistoryBinding getBinding() {
        FragmentHistoryBinding fragmentHistoryBinding = this.binding;
        if (fragmentHistoryBinding != null) {
            return fragmentHistoryBinding;
        }
        w.c_2.l("binding");
        throw null;
    }
}
