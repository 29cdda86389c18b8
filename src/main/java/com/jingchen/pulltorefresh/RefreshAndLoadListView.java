/*
 * List variant built on a PullableListView, with its adapter supplying the item count used for the
 * empty and failed checks.
 */
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.velteza.manager.utils.DensityUtils;

public class RefreshAndLoadListView extends BaseRefreshAndLoadListView{
	private PullableListView listView;
	private BaseAdapter adapter;
	public RefreshAndLoadListView(Context context) {
		super(context);
	}

	public RefreshAndLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public View getRootView() {
		// Attaching to this view makes inflate return this layout itself. It runs inside the
		// superclass constructor, so it uses only context, which is already set.
		return LayoutInflater.from(context).inflate(R.layout.activity_refresh_loadmore_listview,
				this, true);
	}
	@Override
	public void initListView() {
		listView = (PullableListView) rootView.findViewById(R.id.content_view);
		// Runs from init, so canRefresh and canLoadMore hold the values passed there.
		listView.setPullAndRefresh(canRefresh, canLoadMore);
		
	}
	
	
	/** 设置分割线资源 **/
	public void setdivider(int divider, int dividerHeight) {
		listView.setDivider(getResources().getDrawable(divider));
		// dividerHeight is given in dp and converted to pixels.
		listView.setDividerHeight(DensityUtils.dip2px(getContext(), dividerHeight));
	}

	/** 设置adapter **/
	public void setAdapter(BaseAdapter adapter) {
		// Must be set before any result is reported, because setLoadedState calls getCount on this
		// adapter.
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	@Override
	public void nextPage(boolean finalPage) {
		// A final page leaves currentPage alone. Example: after a refresh at 0, nextPage(false)
		// makes it 1, and the next load-more asks for page 2.
		if(!finalPage){
			currentPage++;
		}
		refreshLayout.nextPage(refreshOrLoadMore, finalPage, listView);

	}
	/** 设置ListView item点击监听 **/
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		listView.setOnItemClickListener(listener);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}
}
