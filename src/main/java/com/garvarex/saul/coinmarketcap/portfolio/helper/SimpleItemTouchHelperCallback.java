/*
 * Drives drag-to-reorder and swipe-to-dismiss for a RecyclerView by plugging into ItemTouchHelper.
 * A long-press drag up or down is passed to the adapter's onItemMove, but only between rows of the
 * same view type. A swipe to either side that passes 90% of the row width calls onItemDismiss.
 * While a swipe is drawn, a red strip with a delete icon is painted on the side being uncovered.
 * Each view holder is cast to ItemTouchHelperViewHolder and told when it is picked up and
 * released, so every holder in the list must implement that interface.
 */
package com.garvarex.saul.coinmarketcap.portfolio.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.R;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Receives every move and dismiss event this callback produces.
     */
    private final ItemTouchHelperAdapter mAdapter;
    /**
     * Used to load the delete icon and passed on to the holder's select and clear hooks.
     */
    private Context context;
    /**
     * One Paint reused for every swipe frame; only its color is set, to red, before drawing.
     */
    private Paint p = new Paint();

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, Context context) {
        mAdapter = adapter;
        this.context = context;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super resets the row's drag or swipe offset before the holder restores its own look.
        super.clearView(recyclerView, viewHolder);
        ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
        itemViewHolder.onItemClear(context);
    }

    @Override
    public int getBoundingBoxMargin() {
        return super.getBoundingBoxMargin();
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // Drags settle in 200 ms; swipes and any other animation type take 350 ms.
        return animationType == ItemTouchHelper.ANIMATION_TYPE_DRAG ? 200 : 350;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Dragging is vertical only and swiping works both ways; START and END follow layout
        // direction, so right-to-left layouts also swipe both ways.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = ItemTouchHelper.END | ItemTouchHelper.START;

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
        // A dragged row needs to move only 10% of its size before a swap with a neighbour is
        // tried, so reordering reacts early.
        return 0.1f;
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // A swipe released short of 90% of the width slides back instead of dismissing.
        return 0.90f;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        Bitmap icon;
        // Only swipes get a background; drags and a dX of exactly 0 draw nothing extra.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            // Row moved right: the strip runs from the left edge to dX, and the icon sits 16 dp in
            // from the left, centred vertically; with top 100, bottom 220 and a 48 px icon, y =
            // 100 + (120 - 48) / 2 = 136.
            if (dX > 0) {
                icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.delete);
                p.setColor(Color.RED);
                canvas.drawRect((float) itemView.getLeft() + UtilsRecycler.dpToPx(0), (float) itemView.getTop(), dX + UtilsRecycler.dpToPx(0), (float) itemView.getBottom(), p);
                canvas.drawBitmap(icon, (float) itemView.getLeft() + UtilsRecycler.dpToPx(16), (float) itemView.getTop() + ((float) itemView.getBottom() - (float) itemView.getTop() - (float) icon.getHeight()) / 2, p);
                // A new bitmap is decoded on every frame, so each one is recycled right after
                // drawing to free its pixels.
                icon.recycle();
            } else if (dX < 0) {
                icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.delete);
                p.setColor(Color.RED);
                canvas.drawRect((float) itemView.getWidth() + dX + UtilsRecycler.dpToPx(0), (float) itemView.getTop(), (float) itemView.getRight() + UtilsRecycler.dpToPx(0), (float) itemView.getBottom(), p);
                canvas.drawBitmap(icon, (float) itemView.getRight() - UtilsRecycler.dpToPx(40), (float) itemView.getTop() + ((float) itemView.getBottom() - (float) itemView.getTop() - (float) icon.getHeight()) / 2, p);
                icon.recycle();
            }
        }
    }

    @Override
    public void onChildDrawOver(Canvas canvas, RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types never swap; returning false tells ItemTouchHelper that no
        // move took place.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When a gesture ends, IDLE arrives, possibly with a null holder, so only the start of a
        // drag or swipe reaches onItemSelected; the release is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemSelected(context);
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is ignored: both swipe sides dismiss the same way, matching the identical
        // red delete background drawn for each side.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

}
