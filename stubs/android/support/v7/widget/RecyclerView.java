/*
 * Stand-in for the support library's RecyclerView (no registry here serves it), with the members
 * the app calls. It creates and binds a holder for each of the adapter's items and lays the item
 * views out in rows of the layout manager's span count, each item filling its cell less its
 * decorations' offsets. It neither recycles nor scrolls.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private LayoutManager layoutManager;
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final List<Rect> frames = new ArrayList<Rect>();
    private final State state = new State();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub ignores the hint; the support library's RecyclerView stores it and uses it to skip
     * some relayouts.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        requestLayout();
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        requestLayout();
    }

    /**
     * Here every item gets a view at once, always with view type 0; the support library's
     * RecyclerView creates during layout only the views that fit, asks the adapter for each item's
     * view type and recycles views.
     */
    public void setAdapter(Adapter adapter) {
        removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager)layoutManager).getSpanCount() : 1;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = width / spanCount;
        int rowTop = 0;
        int rowHeight = 0;

        frames.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect offsets = new Rect();
            for (ItemDecoration decoration : decorations) {
                Rect itemOffsets = new Rect();
                decoration.getItemOffsets(itemOffsets, child, this, state);
                offsets.left += itemOffsets.left;
                offsets.top += itemOffsets.top;
                offsets.right += itemOffsets.right;
                offsets.bottom += itemOffsets.bottom;
            }
            if (i > 0 && i % spanCount == 0) {
                rowTop += rowHeight;
                rowHeight = 0;
            }

            int height = child.getLayoutParams().height;
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth - offsets.left - offsets.right), MeasureSpec.EXACTLY),
                    height >= 0 ? MeasureSpec.makeMeasureSpec(Math.max(0, height - offsets.top - offsets.bottom), MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int left = (i % spanCount) * cellWidth + offsets.left;
            int top = rowTop + offsets.top;
            frames.add(new Rect(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight()));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + offsets.top + offsets.bottom);
        }
        setMeasuredDimension(width, resolveSize(rowTop + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < frames.size(); i++) {
            Rect frame = frames.get(i);
            getChildAt(i).layout(frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position this holder was bound to, or NO_POSITION while it has none. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }
}
