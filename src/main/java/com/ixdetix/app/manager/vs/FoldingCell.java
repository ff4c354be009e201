package com.ixdetix.app.manager.vs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A cell of two children: a title that always shows, and the content below it, hidden while the
 * cell is folded. Each toggle folds or unfolds it.
 */
public class FoldingCell extends LinearLayout {

    private boolean unfolded = false;

    public FoldingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(1).setVisibility(GONE);
    }

    /**
     * skipAnimation is kept for the callers; the plain fold has no animation to skip.
     */
    public void toggle(boolean skipAnimation) {
        unfolded = !unfolded;
        getChildAt(1).setVisibility(unfolded ? VISIBLE : GONE);
    }
}
