// Stand-in for recyclerview-flexibledivider (not served): draws a line with the given paint below each item but the last.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint;
    private final int leftMargin, rightMargin;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint = builder.paint;
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
    }

    private int thickness() {
        return Math.max(1, (int) Math.ceil(paint.getStrokeWidth()));
    }

    private boolean isLast(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return position == RecyclerView.NO_POSITION || adapter == null || position == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : thickness());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            int bottom = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            float y = bottom + child.getTranslationY() + thickness() / 2f;
            c.drawLine(left, y, right, y, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Without paint(), this stub draws with a plain Paint one pixel thick, whereas the library
         * uses the theme's list divider drawable.
         */
        private Paint paint = new Paint();
        private int leftMargin, rightMargin;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public Builder marginResId(int leftMarginResId, int rightMarginResId) {
            leftMargin = context.getResources().getDimensionPixelSize(leftMarginResId);
            rightMargin = context.getResources().getDimensionPixelSize(rightMarginResId);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
