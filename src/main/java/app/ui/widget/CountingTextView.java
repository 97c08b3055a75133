package app.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Counts from one whole number to another over the duration, showing the number and the postfix.
 */
public class CountingTextView extends AppCompatTextView {
    private long duration = 1000;
    private String postfixString = "";
    private ValueAnimator animator;

    public CountingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPostfixString() {
        return postfixString;
    }

    /**
     * Read on every frame, so it may be set after setRange.
     */
    public void setPostfixString(String postfixString) {
        this.postfixString = postfixString;
    }

    /**
     * Starts counting from "from" to "to" over the duration.
     */
    public void setRange(String from, String to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(Integer.parseInt(from), Integer.parseInt(to));
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> setText(animation.getAnimatedValue() + postfixString));
        animator.start();
    }
}
