/*
 * onViewCreated sets up the shared state first: the context, a ViewQuery over the inflated layout,
 * and the presenter from initPresenter. It then calls the subclass hooks in a fixed order, child
 * data first and then each section. The helpers below turn the resolution enum into a list capped
 * at a maximum along with its labels. They also set the mirror buttons' selected state from sets
 * of user numbers.
 */
package com.baijiayun.liveuibase.widgets.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.utils.ViewQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The settings panel: sections for PPT, mic, camera, beauty, room control and other, each filled
 * by its hook once the presenter exists and the subclass has its data.
 */
public abstract class BaseSettingFragment extends Fragment {
    protected Context context;
    protected BaseSettingPresenter presenter;
    /**
     * Shared ViewQuery over the fragment's root. It is valid from onViewCreated on, so the hooks
     * and helpers may use it but earlier callbacks may not.
     */
    protected ViewQuery $;

    protected abstract BaseSettingPresenter initPresenter();

    protected abstract void initChildData();

    protected abstract void initPPTContainer();

    protected abstract void initMicContainer();

    protected abstract void initCameraContainer();

    protected void initBeautyContainer() {
    }

    protected abstract void initRoomControlContainer();

    protected abstract void initOtherContainer();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bjy_base_fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        context = getContext();
        $ = ViewQuery.with(view);
        // Created before initChildData and the section hooks, which can then reach the room
        // through it.
        presenter = initPresenter();
        // Child data is prepared before any section is filled, so every section can rely on it.
        initChildData();
        initPPTContainer();
        initMicContainer();
        initCameraContainer();
        // Beauty is the only hook with a default empty body, so subclasses without a beauty
        // section need not override it.
        initBeautyContainer();
        initRoomControlContainer();
        initOtherContainer();
    }

    /**
     * The room's resolutions from the lowest up to max.
     */
    protected List<LPConstants.LPResolutionType> getResolutionList(LPConstants.LPResolutionType max) {
        List<LPConstants.LPResolutionType> list = new ArrayList<>();
        for (LPConstants.LPResolutionType type : LPConstants.LPResolutionType.values()) {
            // Relies on the enum's declaration order running from lowest to highest; for example,
            // if max is the third constant, the first three are returned.
            if (type.ordinal() <= max.ordinal()) list.add(type);
        }
        return list;
    }

    protected List<String> getShowResolutionList(LPConstants.LPResolutionType max) {
        List<String> labels = new ArrayList<>();
        // Kept in the same order as getResolutionList, so a label's index is also the index of its
        // resolution in that list.
        for (LPConstants.LPResolutionType type : getResolutionList(max)) labels.add(type.getLabel());
        return labels;
    }

    /**
     * Uses the context captured in onViewCreated, so it works only after that call.
     */
    protected void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The mirror buttons show whether the current user is mirrored on each axis.
     */
    protected void onMirrorModeChange(LPMirrorModeModel model, Set<String> horizontal, Set<String> vertical) {
        // The mirror sets are keyed by user number, so the current user is looked up by number;
        // this goes through the presenter's liveRoom, which must already be subscribed.
        String me = presenter.liveRoom.getCurrentUser().getNumber();
        // Each open/close pair is set to opposite values, so exactly one button per axis is
        // selected.
        $.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(horizontal.contains(me));
        $.id(R.id.bjy_base_setting_all_horizontal_mirror_close).setSelected(!horizontal.contains(me));
        $.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(vertical.contains(me));
        $.id(R.id.bjy_base_setting_all_vertical_mirror_close).setSelected(!vertical.contains(me));
    }
}
