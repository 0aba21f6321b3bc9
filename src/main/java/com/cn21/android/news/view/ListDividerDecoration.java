/*
 * Sets vertical gaps between RecyclerView rows and paints a divider drawable under each visible
 * row. The gap height comes from DividerLineView. Positions 0 and 1 get a gap below, and other
 * rows get a gap above. The last row also gets a gap below when the footer argument is not -1.
 */
package com.cn21.android.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lhbg.qlyxqta.upsk.R;

public class ListDividerDecoration extends RecyclerView.ItemDecoration{
    private  int spacing=10;
    private int footerSpacing=-1;
    private Drawable divider;

    private Context context;
    public ListDividerDecoration(Context context,int spacing,int footer){
        this.context=context;
        this.spacing=spacing;
        this.footerSpacing=footer;
        divider = context.getResources().getDrawable(R.drawable.item_divider);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position=parent.getChildAdapterPosition(view);

        // With five items and a footer value set, positions 0 and 1 get bottom gaps, 2 and 3 get
        // top gaps, and 4 gets both.
        if(position==1||position==0){
            outRect.set(0,0,0, DividerLineView.getDividerHeight(context));
        }else{
            //尾部的分割线高度
            if(footerSpacing!=-1&&((position==parent.getLayoutManager().getItemCount()-1))){
                outRect.set(0,DividerLineView.getDividerHeight(context),0,DividerLineView.getDividerHeight(context));
            }else{
                outRect.set(0,DividerLineView.getDividerHeight(context),0,0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the list's width inside its left and right padding.
        final int left = parent.getPaddingLeft()-0;
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getBottom() + params.bottomMargin;
            // Each divider sits just below the child's bottom margin at the drawable's own height,
            // independent of the gaps from getItemOffsets.
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

}
