/*
 * A question window with a text field capped at 300 characters and a grid of attached images,
 * which a caller reads back as text, newly picked local paths and remote paths. ImgAdapter owns
 * the image lists: imgPaths drives what the grid shows, while localImgPaths and remoteImgPaths
 * record where each entry came from. The isUploaded flag, set through setUploaded, is shared with
 * the adapter. It switches between an editable mode, with delete buttons and an add tile, and a
 * read-only mode that shows only the images. setUploaded does not notify the adapter; refresh()
 * re-shows the grid and calls notifyDataSetChanged.
 */
package com.baijiayun.groupclassui.window.multiupload;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiahulian.common.cropperv2.BJCommonImageCropHelper;
import com.baijiahulian.common.cropperv2.IBJyCommonImageCropCallback;
import com.baijiahulian.common.cropperv2.ImageCropResult;
import com.baijiahulian.common.cropperv2.ThemeConfig;
import com.baijiayun.glide.Glide;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.InteractiveUtils;
import com.baijiayun.groupclassui.util.LengthFilter;
import com.baijiayun.groupclassui.window.InteractiveBaseWindow;
import com.baijiayun.liveuibase.utils.DisplayUtils;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiUploadWindow extends InteractiveBaseWindow implements IMultiUploadListener {
    /**
     * Maximum number of characters in the question text, passed to the input filter and formatted
     * into its tip.
     */
    private static final int LENGTH_LIMIT = 300;
    private ImgAdapter imgAdapter;
    private boolean isUploaded = false;
    /**
     * Caps how many images the grid holds and how many the picker may add.
     */
    private int imgCountLimit = 5;

    public MultiUploadWindow(Context context) {
        super(context);
        initView();
    }

    @Override
    protected View onCreateView(Context context) {
        return View.inflate(context, R.layout.bjysc_window_upload_multi, null);
    }

    private void initView() {
        RecyclerView recyclerView = $.id(R.id.recycler_view).view();
        imgAdapter = new ImgAdapter();
        // The column count and the decoration span use imgCountLimit as it is at construction, so
        // a later setImgCountLimit changes only the item count and the picker quota.
        recyclerView.setLayoutManager(new GridLayoutManager(context, imgCountLimit));
        recyclerView.setAdapter(imgAdapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(imgCountLimit, DisplayUtils.dip2px(context, 6), false));
        EditText editText = $.id(R.id.et_question).view();
        LengthFilter lengthFilter = new LengthFilter(context, LENGTH_LIMIT);
        // The tip string is formatted with the limit (300) before the filter receives it.
        lengthFilter.setTip(context.getString(R.string.bjysc_enter_limit_less, LENGTH_LIMIT));
        editText.setFilters(new InputFilter[]{lengthFilter});
    }

    @Override
    public String getContent() {
        // Reads the editable field, which setContent keeps in step with the read-only label.
        return ((TextView) $.id(R.id.et_question).view()).getText().toString();
    }

    @Override
    public List<String> getLocalImgPaths() {
        // Returns the adapter's live list rather than a copy, so later picks and deletions show up
        // in it.
        return imgAdapter.getLocalImgPaths();
    }

    @Override
    public List<String> getRemoteImgPaths() {
        // This is the very list last handed to setRemoteData, not a copy.
        return imgAdapter.getRemoteImgPaths();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refresh() {
        // Undoes the gone state that setRemoteImgPaths may set, and redraws so a changed
        // isUploaded takes effect in the item count and the delete icons.
        $.id(R.id.recycler_view).visible();
        imgAdapter.notifyDataSetChanged();
    }

    @Override
    public void setContent(String content) {
        // Writes both views so that either mode shows the same text.
        $.id(R.id.et_question).text(content);
        $.id(R.id.tv_question).text(content);
    }

    @Override
    public void setImgCountLimit(int imgCountLimit) {
        // Only the field changes here; nothing is redrawn.
        this.imgCountLimit = imgCountLimit;
    }

    @Override
    public void setRemoteImgPaths(List<String> remoteImgPaths) {
        // A non-empty list replaces the whole grid, which also discards any locally picked images.
        if (remoteImgPaths != null && !remoteImgPaths.isEmpty()) {
            imgAdapter.setRemoteData(remoteImgPaths);
        } else {
            // The grid is hidden only when there are no local images either; this check runs
            // before setRemoteData clears the local list.
            if (getLocalImgPaths() == null || getLocalImgPaths().isEmpty()) {
                $.id(R.id.recycler_view).gone();
            }
            // The adapter is still reset, which clears imgPaths and localImgPaths.
            imgAdapter.setRemoteData(new ArrayList<>());
        }
    }

    public void setTitle(String title) {
        $.id(R.id.tv_title).text(title);
    }

    @Override
    public void setUploaded(boolean isUploaded) {
        // Defaults to hiding the editor, so uploaded content appears in the text label.
        setUploaded(isUploaded, false);
    }

    public void showTitle(boolean show) {
        $.id(R.id.title_container).visibility(show ? View.VISIBLE : View.GONE);
    }

    public void showTitleIcon(boolean show) {
        $.id(R.id.tv_title_new).visibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUploaded(boolean isUploaded, boolean showEditor) {
        // The adapter reads this for the item count and the delete icons, so it takes effect on
        // the next redraw, such as refresh().
        this.isUploaded = isUploaded;
        if (isUploaded) {
            // Read-only editor mode: the disabled EditText stays visible and the grid is pinned to
            // the parent's bottom.
            if (showEditor) {
                $.id(R.id.et_question).visible().enable(false);
                $.id(R.id.tv_question).gone();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) $.id(R.id.recycler_view).view().getLayoutParams();
                layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            } else {
                // Label mode: the grid is anchored below the text label instead of the parent's
                // bottom.
                $.id(R.id.et_question).gone();
                $.id(R.id.tv_question).visible();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) $.id(R.id.recycler_view).view().getLayoutParams();
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.topToBottom = R.id.tv_question;
            }
        } else {
            // Editing mode restores the enabled editor and the bottom anchoring.
            $.id(R.id.et_question).visible().enable(true);
            $.id(R.id.tv_question).gone();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) $.id(R.id.recycler_view).view().getLayoutParams();
            layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        }
    }

    static class ImgViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDelete;
        ImageView ivSrc;

        public ImgViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivSrc = itemView.findViewById(R.id.iv);
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAdd;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAdd = itemView.findViewById(R.id.iv_add);
        }
    }

    class ImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Images fill the first positions and the add tile follows them.
         */
        private static final int VIEW_TYPE_IMG = 1;
        private static final int VIEW_TYPE_ADD = 2;
        /**
         * Holds every path shown in the grid, in display order; the two lists below say which
         * entries came from the picker or from setRemoteData.
         */
        final List<String> imgPaths = new ArrayList<>();
        final List<String> localImgPaths = new ArrayList<>();
        private List<String> remoteImgPaths = new ArrayList<>();

        @Override
        public int getItemCount() {
            int count = 1;
            if (isUploaded) {
                count = imgPaths.size();
            } else if (!imgPaths.isEmpty()) {
                if (imgPaths.size() < imgCountLimit) {
                    count = imgPaths.size() + 1;
                } else {
                    count = imgCountLimit;
                }
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Any position past the images is the add tile, for example position 2 when there are
            // two images.
            if (position < imgPaths.size()) {
                return VIEW_TYPE_IMG;
            } else {
                return VIEW_TYPE_ADD;
            }
        }

        public List<String> getLocalImgPaths() {
            return localImgPaths;
        }

        public List<String> getRemoteImgPaths() {
            return remoteImgPaths;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ImgViewHolder) {
                ImgViewHolder imgHolder = (ImgViewHolder) holder;
                String path = imgPaths.get(position);
                Glide.with(context).load(path).into(imgHolder.ivSrc);
                // INVISIBLE keeps the icon's space, so item size stays the same in read-only mode.
                imgHolder.ivDelete.setVisibility(isUploaded ? View.INVISIBLE : View.VISIBLE);
                imgHolder.ivDelete.setOnClickListener((v) -> {
                    // Removes the first equal entry from each list; remoteImgPaths may be the
                    // caller's own list, so that list shrinks as well.
                    imgPaths.remove(path);
                    localImgPaths.remove(path);
                    remoteImgPaths.remove(path);
                    notifyDataSetChanged();
                });
                // Opens a preview by publishing the path on the router's preview subject.
                imgHolder.ivSrc.setOnClickListener((v) -> iRouter.getSubjectByKey(EventKey.DisplayImgPreview).onNext(path));
            } else {
                ((AddViewHolder) holder).ivAdd.setOnClickListener((v) -> {
                    ThemeConfig.Builder builder = new ThemeConfig.Builder();
                    builder.setMainElementsColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color));
                    // The picker quota is what remains under the limit, for example 3 more when
                    // the limit is 5 and two images are shown; the add tile exists only while this
                    // is at least 1.
                    BJCommonImageCropHelper.openImageMulti(context, imgCountLimit - imgPaths.size(), builder.build(), new IBJyCommonImageCropCallback<List<ImageCropResult>>() {
                        @Override
                        public void onCancel() {
                            //ignored
                        }

                        @Override
                        public void onFail(int code, String message, Throwable throwable) {
                            //ignored
                        }

                        @Override
                        public void onSuccess(List<ImageCropResult> data) {
                            // Cancel and failure are ignored, and a null result changes nothing.
                            if (data == null) {
                                return;
                            }
                            for (ImageCropResult result : data) {
                                // New picks go after the existing images and count as local.
                                imgPaths.add(result.getImagePath());
                                localImgPaths.add(result.getImagePath());
                            }
                            notifyDataSetChanged();
                        }
                    });
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_IMG) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bjysc_item_img_upload, parent, false);
                // Both item types get the same rounded corner radius.
                InteractiveUtils.setRoundCorner(v, context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius));
                return new ImgViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bjysc_item_img_add, parent, false);
                InteractiveUtils.setRoundCorner(v, context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius));
                return new AddViewHolder(v);
            }
        }

        /**
         * Replaces the grid contents with the remote paths and keeps the list by reference, so
         * delete clicks edit it in place.
         */
        public void setRemoteData(List<String> remotePaths) {
            imgPaths.clear();
            localImgPaths.clear();
            this.remoteImgPaths = remotePaths;
            imgPaths.addAll(remotePaths);
            notifyDataSetChanged();
        }
    }

}
