/*
 * Pager adapter for tutorial items whose only added behaviour is pausing video pages as they are
 * recycled.
 */
package com.evtabex.abenity.ui.fragment.tutorial;

import com.evtabex.abenity.ui.adapter.TypedViewHolder;
import com.evtabex.abenity.ui.fragment.tutorial.model.ItemViewType;
import com.evtabex.abenity.ui.fragment.tutorial.model.TutorialItem;
import com.evtabex.abenity.ui.fragment.tutorial.views.BasePerks101View;
import com.evtabex.abenity.ui.fragment.tutorial.views.VideoPerks101View;

public class TutorialPagerAdapter extends RecyclerPagerAdapter<TutorialItem, BasePerks101View, TypedViewHolder<BasePerks101View>, TutorialAdapter> {

    public TutorialPagerAdapter(TutorialAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindViewHolder(TypedViewHolder<BasePerks101View> viewHolder, int position) {
        super.bindViewHolder(viewHolder, position);
    }

    @Override
    public void recycleViewHolder(TypedViewHolder<BasePerks101View> viewHolder) {
        super.recycleViewHolder(viewHolder);
        // The holder goes to the pool first. Then, if its model is a video item, the view is cast
        // to VideoPerks101View and paused, so a page leaving the pager is paused.
        if (viewHolder.getView().getModel().getViewType() == ItemViewType.VIDEO_VIEW) {
            ((VideoPerks101View) viewHolder.getView()).pause();
        }
    }
}
