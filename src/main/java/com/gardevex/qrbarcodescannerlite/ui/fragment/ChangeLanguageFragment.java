/*
 * Builds the language-picker screen: sets the app bar title and back arrow, attaches click actions
 * to both app-bar icons, and shows a vertical list backed by the languageAdapter field. The
 * binding and languageAdapter fields must be set before onCreateView runs. If either is null, its
 * name is passed to w.c_2.l and the code ends in throw null, so the view is never returned without
 * both.
 */
package com.gardevex.qrbarcodescannerlite.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtevik.scan.barcode.reader.freescanner.R;

import adapter.LanguageAdapter;

import databinding.FragmentChangeLanguageBinding;

import ui.BaseChangeLanguageFragment;
import ui.ChangeLanguageBackAction;
import ui.ChangeLanguageSubAction;

import listener.DebouncedClickListener;

public final class ChangeLanguageFragment extends BaseChangeLanguageFragment {
    public FragmentChangeLanguageBinding binding;
    public LanguageAdapter languageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        ((TextView) getBinding().appbar.title).setText(getString(R.string.change_language));
        ((ImageView) getBinding().appbar.mainIcon).setImageResource(R.drawable.arrow_left);
        ImageView mainIcon = (ImageView) getBinding().appbar.mainIcon;
        // Each icon's action is wrapped in DebouncedClickListener with 600L, the same value every
        // click handler in these fragments uses.
        mainIcon.setOnClickListener(new DebouncedClickListener(600L, new ChangeLanguageBackAction(this)));
        ImageView subIcon = (ImageView) getBinding().appbar.subIcon;
        subIcon.setOnClickListener(new DebouncedClickListener(600L, new ChangeLanguageSubAction(this)));
        RecyclerView recyclerView = getBinding().recyclerView;
        // false keeps items in top-to-bottom order.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        RecyclerView recyclerView2 = getBinding().recyclerView;
        // The adapter is read into a local and null-checked before use. A null adapter goes to the
        // throw path below, so the list is never attached without one.
        LanguageAdapter languageAdapter = this.languageAdapter;
        if (languageAdapter != null) {
            recyclerView2.setAdapter(languageAdapter);
            RecyclerView.Adapter languageAdapter2 = this.languageAdapter;
            if (languageAdapter2 != null) {
                // Rebinds every row from the adapter's current data each time the view is created.
                languageAdapter2.notifyDataSetChanged();
                ConstraintLayout constraintLayout = getBinding().root;
                return constraintLayout;
            }
            w.c_2.l("languageAdapter");
            throw null;
        }
        w.c_2.l("languageAdapter");
        throw null;
    }

    /**
     * Returns binding when it is set. A null field passes "binding" to w.c_2.l and ends in throw
     * null, so this never returns null.
     */
    public final FragmentChangeLanguageBinding getBinding() {
        FragmentChangeLanguageBinding fragmentChangeLanguageBinding = this.binding;
        if (fragmentChangeLanguageBinding != null) {
            return fragmentChangeLanguageBinding;
        }
        w.c_2.l("binding");
        throw null;
    }
}
