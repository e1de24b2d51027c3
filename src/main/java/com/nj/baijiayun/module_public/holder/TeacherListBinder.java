/*
 * Fills a fixed number of teacher name and avatar slots in a row from a teacher list. The length
 * of tvNameResIds sets the slot count, and ivAvatarResIds must be at least that long. Each slot
 * with a matching teacher gets its name and a circular avatar and is shown. Every other slot is
 * hidden through setPairVisible.
 */
package com.nj.baijiayun.module_public.holder;

import android.widget.ImageView;

import com.nj.baijiayun.imageloader.config.SingleConfig;
import com.nj.baijiayun.imageloader.loader.ImageLoader;
import com.nj.baijiayun.module_public.bean.PublicTeacherBean;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

import java.util.List;

/**
 * desc   : 更新老师列表工具类
 */
public class TeacherListBinder {

    public static void bindTeachers(BaseViewHolder holder, List<PublicTeacherBean> teachers,
                                    int[] tvNameResIds, int[] ivAvatarResIds) {

        // A null list hides every slot, the same as an empty list.
        if (teachers == null) {
            for (int i = 0; i < tvNameResIds.length; i++) {
                setPairVisible(i, false, holder, tvNameResIds, ivAvatarResIds);
            }
            return;
        }

        for (int i = 0; i < tvNameResIds.length; i++) {
            // Same as i < size: with 3 slots and 2 teachers, slots 0 and 1 are filled and slot 2
            // is hidden; teachers beyond the slot count are ignored.
            if (i <= teachers.size() - 1) {
                holder.setText(tvNameResIds[i], teachers.get(i).getName());

                SingleConfig.ConfigBuilder builder = ImageLoader.with(holder.getConvertView().getContext());
                builder.url(teachers.get(i).getAvatar());
                builder.asCircle();
                builder.into((ImageView) holder.getView(ivAvatarResIds[i]));

                setPairVisible(i, true, holder, tvNameResIds, ivAvatarResIds);
            } else {
                setPairVisible(i, false, holder, tvNameResIds, ivAvatarResIds);
            }
        }

    }

    /**
     * Name and avatar at one index always change visibility together, so a slot never shows half
     * its content.
     */
    private static void setPairVisible(int index, boolean visible, BaseViewHolder holder,
                                       int[] tvNameResIds, int[] ivAvatarResIds) {
        holder.setVisibleInVisible(tvNameResIds[index], visible);
        holder.setVisibleInVisible(ivAvatarResIds[index], visible);
    }
}
