package com.cn21.android.news.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An adapter for expandable lists which supports animation of group expansion
 * and collapsing.
 * <p>
 * You should override not all the methods of {@link BaseExpandableListAdapter},
 * but the following:
 * <p>
 * <ul>
 * <li>{@link BaseExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)}
 * <li>{@link AnimatedExpandableAdapter#getRealChildView(int, int, boolean, android.view.View, android.view.ViewGroup)}
 * <li>{@link AnimatedExpandableAdapter#getRealChildrenCount(int)}
 * <li>{@link AnimatedExpandableAdapter#getRealChildType(int, int)}
 * <li>{@link AnimatedExpandableAdapter#getBaseChildTypeCount() }
 * <li> and so on.
 * <p>
 * </ul>
 * <p>
 * Do NOT override the following:
 * <p>
 * <ul>
 * <li>{@link BaseExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)}
 * <li>{@link BaseExpandableListAdapter#getChildrenCount(int)}
 * <li>{@link BaseExpandableListAdapter#getChildTypeCount()}
 * <li>{@link BaseExpandableListAdapter#getChildType(int, int)}
 * <li> and so on.
 * <p>
 * </ul>
 */
public abstract class AnimatedExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Animation state per group position, created on first access by getGroupState and never
     * removed.
     */
    private SparseArray<GroupState> groupStates = new SparseArray<GroupState>();
    private AnimatedExpandableListView listView;

    /**
     * getChildView reads the animation duration from this list, so it must be set before any
     * animated group is drawn.
     */
    void setListView(AnimatedExpandableListView listView) {
        this.listView = listView;
    }

    /**
     * Marks the group for the opening animation: children from renderedChildrenCount on are drawn
     * inside one container whose height grows.
     */
    void expandGroupAnimated(int groupPosition, int renderedChildrenCount) {
        GroupState groupState = getGroupState(groupPosition);
        groupState.animated = true;
        groupState.firstAnimatedChild = renderedChildrenCount;
        groupState.useAnimatedChildren = true;
    }

    /**
     * Never returns null: a default state is created and stored on first access.
     */
    private GroupState getGroupState(int groupPosition) {
        GroupState groupState = groupStates.get(groupPosition);
        if (groupState == null) {
            groupState = new GroupState();
            groupStates.put(groupPosition, groupState);
        }
        return groupState;
    }

    /**
     * Same as expandGroupAnimated but with useAnimatedChildren false, which makes getChildView run
     * the shrinking animation instead of the growing one.
     */
    final void collapseGroupAnimated(int groupPosition, int renderedChildrenCount) {
        GroupState groupState = getGroupState(groupPosition);
        groupState.animated = true;
        groupState.firstAnimatedChild = renderedChildrenCount;
        groupState.useAnimatedChildren = false;
    }

    /**
     * Afterwards getChildrenCount and getChildType report the real children and types again.
     */
    final void stopGroupAnimation(int groupPosition) {
        getGroupState(groupPosition).animated = false;
    }

    public abstract int getRealChildrenCount(int groupPosition);

    /**
     * @return How many different child types do we have. Be responsible with
     *         this number, use as low as you can, it needs for the better
     *         performance.
     */
    public int getBaseChildTypeCount() {
        return 1;
    }

    /**
     * Must return a value from 0 to getBaseChildTypeCount() - 1, because getChildType adds 1 and
     * reserves type 0 for the animation container.
     */
    public int getRealChildType(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Used for child views returned without layout params; getChildView casts the result to
     * AbsListView.LayoutParams.
     */
    protected ViewGroup.LayoutParams createChildLayoutParams() {
        return new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }

    /**
     * Returns a view for a child. <br>
     * Do not override. Override
     * {@link AnimatedExpandableAdapter#getRealChildView(int, int, boolean, android.view.View, android.view.ViewGroup)}
     * for implementing intead.
     */
    @Override
    public final View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                   View convertView, final ViewGroup parent) {
        View result;
        final GroupState groupState = getGroupState(groupPosition);
        if (groupState.animated) {
            // A recycled ChildContainerView is reused; any other convertView is a real child view
            // and cannot host the animation.
            if (!(convertView instanceof ChildContainerView)) {
                result = new ChildContainerView(parent.getContext());
                result.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        0));
            } else {
                result = convertView;
            }
            // While animated, rows before firstAnimatedChild are zero-height placeholders and only
            // the last row holds the animated children.
            if (childPosition < groupState.firstAnimatedChild) {
                ViewGroup.LayoutParams params = result.getLayoutParams();
                params.height = 0;
            } else {
                // parent is cast to ExpandableListView, so this adapter only works inside one.
                final ExpandableListView expandableListView = (ExpandableListView) parent;
                final ChildContainerView containerView = (ChildContainerView) result;
                // The container is refilled with freshly rendered children on every call.
                containerView.clearChildViews();
                int dividerHeight = expandableListView.getDividerHeight();
                containerView.setDivider(expandableListView.getDivider(), parent.getMeasuredWidth(), dividerHeight);
                final int containerWidth = parent.getWidth();
                final int parentHeight = parent.getHeight();
                final int movementSpecUndefined = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int containerHeight = 0;
                // This is the real total child count, not only the already rendered ones.
                final int renderedChildrenCount = getRealChildrenCount(groupPosition);
                for (int i = groupState.firstAnimatedChild; i < renderedChildrenCount; ++i) {
                    // A null convertView makes each child a new view, because these views are held
                    // by the container rather than recycled by the list.
                    View childView = getRealChildView(groupPosition, i, i == renderedChildrenCount - 1, null,
                            parent);
                    AbsListView.LayoutParams params = (AbsListView.LayoutParams) childView.getLayoutParams();
                    if (params == null) {
                        params = (AbsListView.LayoutParams) createChildLayoutParams();
                        childView.setLayoutParams(params);
                    }
                    int heightSpec;
                    // Only a fixed positive height is measured exactly; MATCH_PARENT, WRAP_CONTENT
                    // and 0 are measured unspecified.
                    if (params.height > 0) {
                        heightSpec = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY);
                    } else {
                        // Unspecified size to wrap content
                        heightSpec = movementSpecUndefined;
                    }
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(containerWidth, View.MeasureSpec.EXACTLY);
                    childView.measure(widthSpec, heightSpec);
                    containerHeight += childView.getMeasuredHeight();
                    // Measuring stops once the list height is reached. Example: 3 children of 100
                    // px with 10 in total gives 300 + 300 / 3 * 7 = 1000 px.
                    if (containerHeight >= parentHeight) {
                        // The first view that doesn't fit is still added
                        containerView.addChildView(childView);
                        // Estimates the height of the remaining children from
                        // the average height of the measured ones
                        containerHeight += (containerHeight / (i - groupState.firstAnimatedChild + 1))
                                * (renderedChildrenCount - i - 1);
                        break;
                    } else {
                        containerView.addChildView(childView);
                    }
                }
                // The tag records the container's running animation: null or 0 none, 1 opening, 2
                // closing. A recycled container already running the same animation is not
                // restarted.
                Object oldAnimation = containerView.getTag();
                final int oldAnimationType = oldAnimation == null ? 0 : (Integer) oldAnimation;
                if (groupState.useAnimatedChildren && oldAnimationType != 1) {
                    ExpandAnimation expandAnimation = new ExpandAnimation(containerView, 0, containerHeight,
                            groupState);
                    expandAnimation.setDuration(listView.getAnimationDuration());
                    expandAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Clearing the animated flag and notifying makes the list rebuild the
                            // group with real child views.
                            stopGroupAnimation(groupPosition);
                            notifyDataSetChanged();
                            containerView.setTag(0);
                        }
                    });
                    containerView.startAnimation(expandAnimation);
                    containerView.setTag(1); // opening
                } else if (!groupState.useAnimatedChildren && oldAnimationType != 2) {
                    // -1 means no height is recorded; otherwise collapsing starts from the height
                    // an interrupted animation last reached.
                    if (groupState.lastHeight == -1) {
                        groupState.lastHeight = containerHeight;
                    }
                    ExpandAnimation expandAnimation = new ExpandAnimation(containerView, groupState.lastHeight, 0,
                            groupState);
                    expandAnimation.setDuration(listView.getAnimationDuration());
                    expandAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            stopGroupAnimation(groupPosition);
                            // The group is collapsed only after the shrink finishes, so its rows
                            // stay visible while the height falls to 0.
                            expandableListView.collapseGroup(groupPosition);
                            notifyDataSetChanged();
                            // Cleared so the next collapse starts from a freshly measured height.
                            groupState.lastHeight = -1;
                            containerView.setTag(0);
                        }
                    });
                    containerView.startAnimation(expandAnimation);
                    containerView.setTag(2); // closing
                }
            }
        } else {
            // Outside an animation, convertView is a real child view and is passed straight
            // through.
            result = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }
        return result;
    }

    public abstract View  getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                           View convertView, ViewGroup parent);

    /**
     * Returns how many children a group has. <br>
     * Do not override. Override
     * {@link AnimatedExpandableAdapter#getRealChildrenCount(int)} intead.
     */
    @Override
    public final int getChildrenCount(int groupPosition) {
        // While animated, e.g. firstAnimatedChild 3 gives 4 rows: 3 placeholders and one
        // container.
        final GroupState groupState = getGroupState(groupPosition);
        return groupState.animated ?
                // If animated, then return how many children to render
                groupState.firstAnimatedChild + 1
                // otherwise return all the children
                : getRealChildrenCount(groupPosition);
    }

    /**
     * Forgets the recorded height, so the next collapse starts from the measured height.
     */
    public void resetGroupHeight(int groupPosition) {
        final GroupState groupState = getGroupState(groupPosition);
        groupState.lastHeight = -1;
    }

    /**
     * Returns the child type associated with the specified group and child.
     *
     * @param groupPosition the position of the group that the child resides in
     * @param childPosition the position of the child with respect to other
     *                      children in the group
     * @return 0 if the specified child is animated
     * <p>
     * Otherwise: {@link #getRealChildType(int, int)} + 1
     */
    @Override
    public final int getChildType(int groupPosition, int childPosition) {
        final GroupState groupState = getGroupState(groupPosition);
        return groupState.animated ? 0 : getRealChildType(groupPosition, childPosition) + 1;
    }

    /**
     * @return {@link #getBaseChildTypeCount()} + 1
     */
    @Override
    public final int getChildTypeCount() {
        // The extra type, 0, is the ChildContainerView.
        return getBaseChildTypeCount() + 1;
    }
}
