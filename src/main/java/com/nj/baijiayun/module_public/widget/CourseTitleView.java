/*
 * Builds one text from each non-null tag as a span over its own characters, a space after each
 * tag, then the title, and sets it on the view.
 */
package com.nj.baijiayun.module_public.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A course title after its tags; a null tag is left out.
 */
public class CourseTitleView extends AppCompatTextView {

    public CourseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleWithTags(String title, TagSpan... tags) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (TagSpan tag : tags) {
            if (tag == null) continue;
            int start = text.length();
            text.append(tag.getText());
            // With tags "Live" and "New" and title "Math", the spans cover 0..4 and 5..8 of "Live
            // New Math". Exclusive ends keep later appends out of each span.
            text.setSpan(tag, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(' ');
        }
        // A null title leaves only the tags.
        text.append(title == null ? "" : title);
        setText(text);
    }
}
