/*
 * Binds the question-setup layout, whose LinearLayout root holds thirteen required child views.
 * These are two EditTexts, two image views, two containers, a Switch, five StateTextViews and two
 * further TextViews. Either inflate overload creates the tree and passes it to bind. bind walks
 * the ids in a fixed order and builds the binding only when all thirteen are found. Every field is
 * final and assigned once, so the binding stays tied to the tree it was bound to.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.common.StateTextView;

public final class UibaseAnswererWindowQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCountdown;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final AppCompatImageView ivAdd;

  @NonNull
  public final AppCompatImageView ivSub;

  @NonNull
  public final LinearLayout llJudgementContainer;

  @NonNull
  public final LinearLayout llOptionsContainer;

  @NonNull
  public final Switch swShowAnswer;

  @NonNull
  public final StateTextView tvJudgement;

  @NonNull
  public final StateTextView tvOptions;

  @NonNull
  public final StateTextView tvPublish;

  @NonNull
  public final TextView tvRemarkCount;

  @NonNull
  public final StateTextView tvReset;

  @NonNull
  public final TextView tvShowAnswer;

  private UibaseAnswererWindowQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etCountdown, @NonNull EditText etRemark,
      @NonNull AppCompatImageView ivAdd, @NonNull AppCompatImageView ivSub,
      @NonNull LinearLayout llJudgementContainer, @NonNull LinearLayout llOptionsContainer,
      @NonNull Switch swShowAnswer, @NonNull StateTextView tvJudgement,
      @NonNull StateTextView tvOptions, @NonNull StateTextView tvPublish,
      @NonNull TextView tvRemarkCount, @NonNull StateTextView tvReset,
      @NonNull TextView tvShowAnswer) {
    this.rootView = rootView;
    this.etCountdown = etCountdown;
    this.etRemark = etRemark;
    this.ivAdd = ivAdd;
    this.ivSub = ivSub;
    this.llJudgementContainer = llJudgementContainer;
    this.llOptionsContainer = llOptionsContainer;
    this.swShowAnswer = swShowAnswer;
    this.tvJudgement = tvJudgement;
    this.tvOptions = tvOptions;
    this.tvPublish = tvPublish;
    this.tvRemarkCount = tvRemarkCount;
    this.tvReset = tvReset;
    this.tvShowAnswer = tvShowAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseAnswererWindowQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout params from the layout file stay unresolved until the
    // view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseAnswererWindowQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true, the manual addView
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.uibase_answerer_window_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibaseAnswererWindowQuestionBinding bind(@NonNull View rootView) {
    // On the first missing view, id keeps its id for the error message below.
    int id;
    // The id assigned last before a break is the one reported. For example, if et_remark and
    // tv_reset are both absent, et_remark is reported because it is checked earlier.
    missingId: {
      id = R.id.et_countdown;
      EditText etCountdown = rootView.findViewById(id);
      if (etCountdown == null) {
        break missingId;
      }

      id = R.id.et_remark;
      EditText etRemark = rootView.findViewById(id);
      if (etRemark == null) {
        break missingId;
      }

      // These ids match those in the options layout. findViewById only searches this root's
      // subtree, though, so a view from another layout never satisfies the lookup.
      id = R.id.iv_add;
      AppCompatImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_sub;
      AppCompatImageView ivSub = rootView.findViewById(id);
      if (ivSub == null) {
        break missingId;
      }

      id = R.id.ll_judgement_container;
      LinearLayout llJudgementContainer = rootView.findViewById(id);
      if (llJudgementContainer == null) {
        break missingId;
      }

      id = R.id.ll_options_container;
      LinearLayout llOptionsContainer = rootView.findViewById(id);
      if (llOptionsContainer == null) {
        break missingId;
      }

      // The view under sw_show_answer must be a Switch or a subclass. An unrelated class causes a
      // ClassCastException here, not a missing-view error.
      id = R.id.sw_show_answer;
      Switch swShowAnswer = rootView.findViewById(id);
      if (swShowAnswer == null) {
        break missingId;
      }

      id = R.id.tv_judgement;
      StateTextView tvJudgement = rootView.findViewById(id);
      if (tvJudgement == null) {
        break missingId;
      }

      id = R.id.tv_options;
      StateTextView tvOptions = rootView.findViewById(id);
      if (tvOptions == null) {
        break missingId;
      }

      id = R.id.tv_publish;
      StateTextView tvPublish = rootView.findViewById(id);
      if (tvPublish == null) {
        break missingId;
      }

      id = R.id.tv_remark_count;
      TextView tvRemarkCount = rootView.findViewById(id);
      if (tvRemarkCount == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      StateTextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_show_answer;
      TextView tvShowAnswer = rootView.findViewById(id);
      if (tvShowAnswer == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. Adjacent parameters of the
      // same type (etCountdown/etRemark, ivAdd/ivSub, the LinearLayouts, the StateTextViews) would
      // compile if swapped but bind the wrong views.
      return new UibaseAnswererWindowQuestionBinding((LinearLayout) rootView, etCountdown, etRemark,
          ivAdd, ivSub, llJudgementContainer, llOptionsContainer, swShowAnswer, tvJudgement,
          tvOptions, tvPublish, tvRemarkCount, tvReset, tvShowAnswer);
    }
    // Builds the message from the resource name of the first absent id, such as
    // package:id/tv_publish.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
