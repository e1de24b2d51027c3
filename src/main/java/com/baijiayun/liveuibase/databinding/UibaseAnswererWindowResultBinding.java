/*
 * Binds the answer-result layout: a bar chart, a re-edit StateTextView and four TextViews inside a
 * LinearLayout root. inflate creates the tree and hands it to bind. bind checks the six ids in
 * sequence and returns a binding only when none is null; the first absent one ends the search with
 * an exception. Fields are final and set once by the private constructor.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.toolbox.answerer.barchart.AnswererBarChart;
import com.baijiayun.liveuibase.widgets.common.StateTextView;

public final class UibaseAnswererWindowResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AnswererBarChart barChart;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvPublishCount;

  @NonNull
  public final StateTextView tvReedit;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvUseTime;

  private UibaseAnswererWindowResultBinding(@NonNull LinearLayout rootView,
      @NonNull AnswererBarChart barChart, @NonNull TextView tvDetail,
      @NonNull TextView tvPublishCount, @NonNull StateTextView tvReedit, @NonNull TextView tvRemark,
      @NonNull TextView tvUseTime) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.tvDetail = tvDetail;
    this.tvPublishCount = tvPublishCount;
    this.tvReedit = tvReedit;
    this.tvRemark = tvRemark;
    this.tvUseTime = tvUseTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseAnswererWindowResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so root layout params from the layout file take effect only once
    // the caller adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseAnswererWindowResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. When attachToParent is true, addView below
    // runs and parent must not be null.
    View root = inflater.inflate(R.layout.uibase_answerer_window_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibaseAnswererWindowResultBinding bind(@NonNull View rootView) {
    // On the first missing view, id keeps its id for the error message below.
    int id;
    // barChart is looked up first. If the chart and tv_detail are both absent, the error names
    // barChart.
    missingId: {
      // The view under this id must be an AnswererBarChart or a subclass; a plain view there fails
      // the assignment with a ClassCastException.
      id = R.id.barChart;
      AnswererBarChart barChart = rootView.findViewById(id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_publish_count;
      TextView tvPublishCount = rootView.findViewById(id);
      if (tvPublishCount == null) {
        break missingId;
      }

      id = R.id.tv_reedit;
      StateTextView tvReedit = rootView.findViewById(id);
      if (tvReedit == null) {
        break missingId;
      }

      // tv_remark is also used by other layouts, but the lookup only reaches views inside this
      // root.
      id = R.id.tv_remark;
      TextView tvRemark = rootView.findViewById(id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_use_time;
      TextView tvUseTime = rootView.findViewById(id);
      if (tvUseTime == null) {
        break missingId;
      }

      // Passing the TextViews out of parameter order would still compile, since four of them share
      // a type.
      return new UibaseAnswererWindowResultBinding((LinearLayout) rootView, barChart, tvDetail,
          tvPublishCount, tvReedit, tvRemark, tvUseTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking tv_use_time yields a message ending in package:id/tv_use_time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
