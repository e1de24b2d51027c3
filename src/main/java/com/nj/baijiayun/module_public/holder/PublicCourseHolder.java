/*
 * Binds one course cover card in a recycler list and routes taps on it. The constructor builds the
 * two reusable tag spans and one click listener; bindData then fills cover, prices, sign-up count
 * and titled tags from a PublicCourseBean each time the row is reused. A tap either starts
 * playback through the static playPublicOpenCourse or opens the course detail route with the
 * course id. playPublicOpenCourse shows a loading dialog and fetches a token on the io scheduler,
 * and both the success and failure callbacks dismiss that dialog.
 */
package com.nj.baijiayun.module_public.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.nj.baijiayun.basic.rxlife.RxLife;
import com.nj.baijiayun.basic.utils.ToastUtil;
import com.nj.baijiayun.imageloader.config.SingleConfig;
import com.nj.baijiayun.imageloader.loader.ImageLoader;
import com.nj.baijiayun.lib_http.manager.NetMgr;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.util.DialogUtil;
import com.nj.baijiayun.module_common.widget.dialog.IosLoadingDialog;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.bean.PublicCourseBean;
import com.nj.baijiayun.module_public.helper.PriceUtil;
import com.nj.baijiayun.module_public.helper.videoplay.VideoPlayHelper;
import com.nj.baijiayun.module_public.helper.videoplay.res.BjyTokensRes;
import com.nj.baijiayun.module_public.api.PlayTokenApi;
import com.nj.baijiayun.module_public.util.CourseTypeUtil;
import com.nj.baijiayun.module_public.widget.CourseTitleView;
import com.nj.baijiayun.module_public.widget.PriceTextView;
import com.nj.baijiayun.module_public.widget.TagSpan;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseModelViewHolder;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.schedulers.Schedulers;

/**
 * desc   : 公开课封面view,通用
 */
public class PublicCourseHolder extends BaseModelViewHolder<PublicCourseBean> {
    /**
     * Created once per holder and reused on every bind, so a recycled row never allocates new
     * spans.
     */
    private final TagSpan iconVipSpan, iconCouponSpan;

    public PublicCourseHolder(ViewGroup parent) {
        super(parent);
        iconVipSpan = new TagSpan(getContext(), "会员");
        iconCouponSpan = new TagSpan(getContext(), "券");
        // 公开课直接播放，其余进入课程详情
        getConvertView().setOnClickListener(view -> {
            // getClickModel supplies the bound model at tap time, so the choice follows the row's
            // current data rather than the data present at construction.
            if (CourseTypeUtil.isPublicOpenCourse(getClickModel().getCourseType())) {
                playPublicOpenCourse(getContext(), getClickModel().getPlayId(), getClickModel().getCourseType());
            } else {
                Postcard postcard = ARouter.getInstance().build("/course/detail");
                postcard.withInt("courseId", getClickModel().getId());
                postcard.navigation();
            }
        });
    }


    /**
     * Also reachable without a holder, so other screens can start the same token-then-play flow
     * from a play id and course type.
     */
    public static void playPublicOpenCourse(Context context, int playId, int courseType) {
        IosLoadingDialog dialog = DialogUtil.createLoadingDialog(context);
        dialog.setLoadingText("");
        dialog.show();
        NetMgr.getInstance().getClient().create(PlayTokenApi.class)
                .getVideoToken("", String.valueOf(playId)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).as(RxLife.bind((LifecycleOwner) context)).subscribe(new BaseObserver<BjyTokensRes>() {
            @Override
            public void onSuccess(BjyTokensRes res) {
                dialog.dismiss();
                // courseType is passed through unchanged so VideoPlayHelper can pick the player
                // for this kind of course.
                VideoPlayHelper.playVideo(res.getData(), courseType);
            }

            @Override
            public void onFail(Exception e) {
                // Dismissing here as well as on success keeps the loading dialog from staying open
                // after an error.
                dialog.dismiss();
                ToastUtil.show(context, e.getMessage());
            }

            @Override
            public void onPreRequest() {

            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.public_item_course_cover;
    }

    @Override
    public boolean isNeedClickRootItemViewInHolder() {
        return true;
    }

    @Override
    public void bindData(PublicCourseBean model, int position, BaseRecyclerAdapter adapter) {

        // The cover is loaded asynchronously with rounded corners of 10 into the ImageView.
        ImageView ivCover = getView(R.id.iv_cover);
        SingleConfig.ConfigBuilder builder = ImageLoader.with(getContext());
        builder.url(model.getCover());
        builder.roundCorner(10);
        builder.into(ivCover);

        PriceTextView tvPrice = getView(R.id.tv_price_discount);
        tvPrice.setShowSymbol(true);
        tvPrice.setDefaultPrice(model.getPrice());

        PriceTextView underLinedPriceTextView = getView(R.id.tv_price_unline);
        underLinedPriceTextView.setShowSymbol(true);
        underLinedPriceTextView.showMiddleLine();
        // The struck-through original price is formatted from the raw underlined price value.
        underLinedPriceTextView.setPriceWithFmtTxt(model.getUnderlinedPrice());

        // Hidden only when the underlined price parses to 0, so a free or unset original price
        // shows no strike-through.
        setVisible(R.id.tv_price_unline, PriceUtil.parsePrice(model.getUnderlinedPrice()) != 0);
        setVisible(R.id.iv_sign_up, model.isHasBuy());
        // Counts above 9999 collapse to a fixed label: 12000 shows "1万+人已报名", while 9999 shows
        // "9999人已报名".
        setText(R.id.public_tv_sign_up_num, (model.getSalesNum() > 9999 ? "1万+" : model.getSalesNum()) + "人已报名");
        // Open courses never show the sign-up count; other course types do.
        setVisibleInVisible(R.id.public_tv_sign_up_num, !CourseTypeUtil.isPublicOpenCourse(model.getCourseType()));

        // Colors are reapplied and build is called on every bind before the spans are handed to
        // the title view.
        iconVipSpan.setBgColorRes(R.color.public_tag_vip_bg);
        iconVipSpan.setTextColorRes(R.color.public_tag_vip_text);
        iconVipSpan.build();

        iconCouponSpan.setBgColorRes(R.color.public_tag_coupon_bg);
        iconCouponSpan.setTextColorRes(R.color.public_tag_coupon_text);
        iconCouponSpan.build();


        CourseTitleView courseNameTextView = getView(R.id.tv_course_name);
        // Passing null for a span when its flag is false gives the title no VIP or coupon tag.
        courseNameTextView.setTitleWithTags(model.getTitle(),
                model.isVipCourse() ? iconVipSpan : null,
                model.isHasCoupon() ? iconCouponSpan : null);
    }


}
