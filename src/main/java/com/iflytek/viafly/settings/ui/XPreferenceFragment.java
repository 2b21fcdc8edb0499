/*
 * Base for a settings screen that shows preference items in a padded list with no dividers.
 * onCreate builds the item list and an adapter around it, then calls the subclass's loadData, so
 * items can be added before any view exists. onCreateView later creates the list view and attaches
 * that same adapter to it. Edits go through the adapter, while index lookups, sizes and styling
 * read mXPreferences, the list handed to the adapter. onDestroyView drops only the list view, and
 * onDestroy clears and drops both the adapter and the list.
 */
package com.iflytek.viafly.settings.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.iflytek.base.skin.customView.XListView;
import com.iflytek.base.skin.customView.XRelativeLayout;
import com.iflytek.viafly.settings.custompreferences.XBasePreference;
import com.iflytek.viafly.settings.custompreferences.XPreference;
import com.iflytek.yd.ui.BaseFragment;
import com.iflytek.yd.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class XPreferenceFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Created in onCreateView and set to null in onDestroyView. The show, hide and lookup helpers
     * need it to be set.
     */
    private XListView mListView;
    private XListAdapter mXListAdapter;
    /**
     * The list given to the adapter in onCreate. It is null before onCreate and again after
     * onDestroy.
     */
    private List<XBasePreference> mXPreferences;

    /**
     * Hands the call to the adapter. The adapter exists only from onCreate until onDestroy.
     */
    protected void add(int position, XBasePreference xBasePreference) {
        mXListAdapter.add(position, xBasePreference);
    }

    protected void add(XBasePreference xBasePreference) {
        mXListAdapter.add(xBasePreference);
    }

    /**
     * Finds the fixed item by identity (==), not equals, and inserts the new item just after it.
     * For example, a fixed item at index 2 puts the new item at index 3. Nothing is added if
     * either argument is null or the fixed item is not in mXPreferences.
     */
    protected void addAfterFixedItem(XBasePreference fixedXBasePreference, XBasePreference newXBasePreference) {
        if (fixedXBasePreference == null || newXBasePreference == null) {
            return;
        }

        int index = -1;
        if (mXPreferences != null) {
            for (int i = 0; i < mXPreferences.size(); i++) {
                if (mXPreferences.get(i) == fixedXBasePreference) {
                    index = i;
                    break;
                }
            }
        }
        if (index != -1) {
            add(index + 1, newXBasePreference);
        }
    }

    /**
     * Precondition: the item at this position must be an XPreference, or the cast throws
     * ClassCastException.
     */
    protected XPreference getItemAtPosition(int position) {
        return (XPreference) mListView.getItemAtPosition(position);
    }

    protected final XListAdapter getListAdapter() {
        return mXListAdapter;
    }

    protected final XListView getListView() {
        return mListView;
    }

    protected final void hideListView() {
        mListView.setVisibility(View.GONE);
    }

    /**
     * Called once from onCreate with the hosting activity as context, before any view exists.
     * Subclasses add their items here through the add helpers.
     */
    protected abstract void loadData(Context context);

    protected final void notifyDataSetChanged() {
        mXListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter must be built before loadData runs, because the add helpers hand their calls
        // to it.
        Context context = getActivity();
        mXPreferences = new ArrayList<XBasePreference>();
        mXListAdapter = new XListAdapter(context, mXPreferences, 0);
        loadData(context);
    }

    @Override
    public XRelativeLayout onCreateView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        final Context context = getActivity();
        // contentLayout comes from the base class and is returned unchanged after the list is
        // passed to addContentView.
        XRelativeLayout contentLayout = super.onCreateView(inflater, container, savedInstanceState);
        //加载内容
        mListView = new XListView(context);
        // Left and right padding come from UIUtil.dip2px with 7.0; top and bottom padding are
        // zero.
        mListView.setPadding(
                UIUtil.dip2px(context, 7.0),
                0,
                UIUtil.dip2px(context, 7.0),
                0);
        mListView.setScrollingCacheEnabled(false);
        mListView.setOnItemClickListener(this);
        // A zero divider height, a transparent selector and a zero cache color hint leave the look
        // of each row to the background it gets in setChildrenBackground.
        mListView.setDividerHeight(0);
        mListView.setSelector(new ColorDrawable(0));
        mListView.setCacheColorHint(0);
        mListView.setAdapter(mXListAdapter);
        addContentView(mListView);

        return contentLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a destroy when no view was ever created. After this, view helpers
        // must wait for the next onCreateView.
        if (mListView != null) {
            mListView.removeAllViewsInLayout();
            mListView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the adapter is cleared and dropped, the add, remove and notify helpers must not be
        // called again.
        if (mXListAdapter != null) {
            mXListAdapter.clear();
            mXListAdapter = null;
        }
        if (mXPreferences != null) {
            mXPreferences.clear();
            mXPreferences = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleText("\u8bbe\u7f6e");
    }

    protected void remove(int position) {
        // Positions at or beyond the list size are ignored. For example, with size 3 only
        // positions 0 to 2 reach the adapter.
        if (position < mXPreferences.size()) {
            mXListAdapter.remove(position);
        }
    }

    protected void remove(XBasePreference xBasePreference) {
        mXListAdapter.remove(xBasePreference);
    }

    /**
     * Styles items from index 1 on and leaves index 0 as it is. With exactly two items, index 1
     * gets the standalone background. Otherwise index 1 gets the top background, the last item
     * gets the bottom one and the rest get the middle one. For example, count 4 gives top, middle,
     * bottom for indices 1 to 3. With a count of 0 or 1, nothing is styled.
     */
    protected void setChildrenBackground() {
        int count = mXPreferences.size();

        if (count == 2) {
            XBasePreference xBasePreference = mXPreferences.get(1);
            xBasePreference.setItemBackground("statelist.setting_list_item_states");
        } else {
            for (int i = 1; i < count; i++) {
                XBasePreference xBasePreference = mXPreferences.get(i);
                if (i == 1) {
                    xBasePreference.setItemBackground("statelist.setting_list_item_top_states");
                } else if (i == count - 1) {
                    xBasePreference.setItemBackground("statelist.setting_list_item_bottom_states");
                } else {
                    xBasePreference.setItemBackground("statelist.setting_list_item_middle_states");
                }
            }
        }
    }

    /**
     * Uses the same index range as setChildrenBackground. The first and last styled items get
     * minHeight + 2 and the ones between get minHeight. For example, minHeight 40 with four items
     * gives 42, 40, 42. With two items, index 1 is both first and last, so it gets minHeight + 2.
     */
    protected void setGroupMinHeight(int minHeight) {
        final Context context = getActivity();
        for (int i = 1; i < mXPreferences.size(); i++) {
            if (i == 1 || i == mXPreferences.size() - 1) {
                mXPreferences.get(i).setLayoutMinHeight(context, minHeight + 2);
            } else {
                mXPreferences.get(i).setLayoutMinHeight(context, minHeight);
            }
        }
    }

    protected void showListView() {
        mListView.setVisibility(View.VISIBLE);
    }
}
