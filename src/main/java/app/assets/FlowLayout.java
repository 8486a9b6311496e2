/*
 * Arranges its visible children left to right and wraps them into rows when the next child would
 * not fit the padded width, with fixed gaps between columns and rows. `onMeasure` measures each
 * child and runs the same wrapping rule to total the row heights. `onLayout` then places the
 * children using those measured sizes, so it depends on the measure pass having run. Both methods
 * wrap under the same condition, so the measured height matches the rows that actually get placed.
 */
package app.assets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class FlowLayout extends ViewGroup {
    public final int horizontalSpacing;
    public final int verticalSpacing;

    public FlowLayout(Context context, int horizontalSpacing, int verticalSpacing) {
        super(context);
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int availableWidth = ((right - left) - getPaddingLeft()) - getPaddingRight();
        // The width is clamped to 1 so that zero or negative space still wraps consistently.
        if (availableWidth < 1) {
            availableWidth = 1;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int childCount = getChildCount();
        int rowHeight = 0;
        int x = paddingLeft;
        int y = paddingTop;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            // Gone children take no space, while invisible ones still occupy a slot.
            if (child.getVisibility() != View.GONE) {
                int measuredWidth = child.getMeasuredWidth();
                int measuredHeight = child.getMeasuredHeight();
                // Wrap to the next row when the child would overflow the available width
                if (x > getPaddingLeft() && x + measuredWidth > getPaddingLeft() + availableWidth) {
                    y += rowHeight + this.verticalSpacing;
                    x = getPaddingLeft();
                    rowHeight = 0;
                }
                child.layout(x, y, x + measuredWidth, y + measuredHeight);
                // The spacing is added after every child, so the wrap test above already accounts
                // for the gap before the next child.
                x += measuredWidth + this.horizontalSpacing;
                if (measuredHeight > rowHeight) {
                    rowHeight = measuredHeight;
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()) - getPaddingRight();
        if (size < 1) {
            size = 1;
        }
        // Children are measured with at most the available width and an unconstrained height.
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int childCount = getChildCount();
        int rowWidth = 0;
        int totalHeight = 0;
        int rowHeight = 0;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != View.GONE) {
                child.measure(childWidthSpec, childHeightSpec);
                int measuredWidth = child.getMeasuredWidth();
                int measuredHeight = child.getMeasuredHeight();
                int spacing = this.horizontalSpacing;
                // `rowWidth` includes the gaps between children. The first child of a row always
                // fits, which matches `onLayout`.
                if (rowWidth <= 0 || rowWidth + spacing + measuredWidth <= size) {
                    if (rowWidth != 0) {
                        measuredWidth += rowWidth + spacing;
                    }
                    if (measuredHeight > rowHeight) {
                        rowHeight = measuredHeight;
                    }
                    rowWidth = measuredWidth;
                } else {
                    // Only completed rows plus their vertical gaps accumulate here. The height of
                    // the last row is added when the total is computed below.
                    totalHeight = rowHeight + this.verticalSpacing + totalHeight;
                    rowWidth = measuredWidth;
                    rowHeight = measuredHeight;
                }
            }
        }
        int contentHeight = getPaddingBottom() + getPaddingTop() + totalHeight + rowHeight;
        int contentWidth = getPaddingRight() + getPaddingLeft() + size;
        // `resolveSize` respects any exact or maximum size the parent imposes, and falls back to
        // the computed content size otherwise.
        setMeasuredDimension(ViewGroup.resolveSize(contentWidth, widthMeasureSpec), ViewGroup.resolveSize(contentHeight, heightMeasureSpec));
    }
}
