/*
 * Lists staff to choose from. Each row shows the employee's name, the names of the service
 * contents assigned to them, and a mark when their content ids include the service set through
 * setServiceId. A model whose isVisible is false gets a GONE row, so it can be hidden without
 * being removed from the list.
 */
package com.velteza.manager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteza.manager.R;
import com.velteza.manager.activity.BaseActivity;
import com.velteza.manager.model.WaiterModel;
import com.velteza.manager.utils.ParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmployeeSelectionAdapter extends QBaseAdapter<WaiterModel>{
	/**
	 * Maps content ids to display names; getView passes it to ParseUtils.mapToStr to build the
	 * content line.
	 */
	private HashMap<String, String> serviceContent;
	private List<WaiterModel> allModels;
	private String currentServiceId;
	public EmployeeSelectionAdapter(BaseActivity activity,
			List<WaiterModel> waiterModels, HashMap<String, String> serviceContent) {
		super(activity, waiterModels);
		this.allModels = allModels;
		this.serviceContent = serviceContent;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Redraws every row so the selection mark follows the new id. A null id marks only models
	 * whose id list contains null.
	 */
	public void setServiceId(String serviceId) {
		currentServiceId = serviceId;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.employee_selection_item, parent, false);
		}
		TextView nameTv = ViewHolder.get(convertView,R.id.employee_selection_item_name_tv);
		TextView contentTv = ViewHolder.get(convertView, R.id.employee_selection_item_content_tv);
		ImageView imageView = ViewHolder.get(convertView, R.id.employee_selection_item_tv);
		WaiterModel waiterModel = models.get(position);
		nameTv.setText(waiterModel.getEmployeeName());

			// A null id list is replaced on the model itself, so later binds and other readers of
			// the same model see an empty list.
			if(waiterModel.getContentIds() == null){
				waiterModel.setContentIds(new ArrayList<String>());
				}
				if(waiterModel.getContentIds().size() != 0){
					// The names of all ids, joined; an id missing from serviceContent is left out.
					contentTv.setText(ParseUtils.mapToStr(serviceContent, waiterModel.getContentIds()));
				}
				else{
					contentTv.setText(null);
				}
				if(waiterModel.getContentIds().contains(currentServiceId))
					imageView.setSelected(true);
				else
					imageView.setSelected(false);

		// A GONE row shows no content, but getCount still counts it.
		if (waiterModel.isVisible())
			convertView.setVisibility(View.VISIBLE);
		else
			convertView.setVisibility(View.GONE);
		return convertView;
	}
}
