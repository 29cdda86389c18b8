/*
 * Lets the user pick staff for an order assignment. It reads the OrderModel passed under "model"
 * and adds one radio button per service of that order. It then loads the assignable staff from the
 * server and shows only those who offer the checked service and whose name holds the search text.
 * allModels holds every loaded member and spareModels holds the rows on screen. The adapter keeps
 * check flags keyed to allModels, so choices survive each refilter. Confirm sends the checked
 * staff back with result code 100.
 */
package com.velteza.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velteza.manager.R;
import com.velteza.manager.adapter.QBaseAdapter;
import com.velteza.manager.adapter.ViewHolder;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.model.OrderModel;
import com.velteza.manager.model.StaffModel;
import com.velteza.manager.utils.DensityUtils;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.HeaderView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own listener for the confirm and search buttons, the service radio group and row
 * taps.
 */
public class EmployeeSelectionActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
							AdapterView.OnItemClickListener{
	
	/**
	 * 服务状态的单选按钮
	 */
	@ViewInject(R.id.employee_selection_serviceValue_rg)
	private RadioGroup serviceRg;
	
	/**
	 * 空闲人员列表View
	 */
	@ViewInject(R.id.employee_selection_staff_clv)
	private ListView staffClv;
	
	/**
	 * 当前显示的服务人员列表
	 */
	
	private ArrayList<StaffModel> spareModels;
	
	/**
	 * 所有服务人员列表
	 */
	private ArrayList<StaffModel> allModels;
	
	@ViewInject(R.id.employee_selection_confirm_bt)
	private Button confirmBt;
	
	private StaffSelectionAdapter adapter;
	
	@ViewInject(R.id.search_key)
	private EditText searchEt;
	
	/**
	 * 分配类型
	 */
	private String currentServiceId = "xx";
	
	/**
	 * Maps each service key of the order to its radio button id, numbered from 1 in the key order
	 * of serviceContent. onCheckedChanged reads it backwards to find the checked key. searchStaff
	 * filters by service only while currentServiceId is a key here, so a value that is no key
	 * filters nothing.
	 */
	private HashMap<String, Integer> serviceIds;
	
	/**
	 * Service key to display name, taken from the order; it supplies the radio button labels and
	 * the service names under each staff row.
	 */
	private HashMap<String, String> serviceContent;
	
	private OrderModel orderModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.activity_employee_selection;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void iniData() {
		// Requires the starting intent to carry extras with an OrderModel under "model"; without
		// extras getExtras() returns null and this line throws.
		orderModel = getIntent().getExtras().getParcelable("model");
		serviceContent = orderModel.getServiceContents();
		allModels = new ArrayList<StaffModel>();
		spareModels = new ArrayList<StaffModel>();
		serviceIds = new HashMap<String,Integer>();
		// Must follow the creation of serviceIds and come before addRadioButton, which unboxes
		// button ids from that map.
		initServiceIds();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	} 
	
	private void initServiceIds(){
		if(serviceContent != null){
			for(String id : serviceContent.keySet()){
				// size() is read before put, so numbering starts at 1: keys "a" and "b" get 1 and
				// 2 in iteration order. A null serviceContent leaves the map empty.
				serviceIds.put(id, serviceIds.size() + 1);
			}
		}
	}

	@Override
	protected void initView() {
		mHeaderView = (HeaderView) findViewById(R.id.title_center_bar);
		mHeaderView.setTitleAndLeft("选择人员", R.mipmap.ic_back, mOnLeftClickListener);
		if(serviceContent != null){
			Set<Map.Entry<String, String>> set = serviceContent.entrySet();
			for(Map.Entry<String, String> entry: set){
				addRadioButton(entry);
			}
		}
		// The listener is set before check(1), so that call runs onCheckedChanged and the first
		// filter pass.
		serviceRg.setOnCheckedChangeListener(this);
		// The adapter must exist before check(1) below, because the searchStaff call it triggers
		// uses the adapter.
		adapter = new StaffSelectionAdapter(this, spareModels);
		staffClv.setAdapter(adapter);
		// Id 1 belongs to the button of the first numbered key, so the first service starts
		// checked; with no services no key carries id 1 and currentServiceId keeps its start
		// value.
		serviceRg.check(1);
		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Filters on every edit, so the list follows the text as it is typed.
				searchStaff(s.toString());
			}
		});
		
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;  
				// Only the keyboard's search action is consumed; any other action returns false
				// and keeps its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
					    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}	
					searchStaff(searchEt.getText().toString());		
					handled = true;  
				}  
				return handled;  
			}

		});
		staffClv.setOnItemClickListener(this);
		// Loading comes last, so its result is filtered under the service that is already checked.
		sendGetSpareStaffReq();
	}
	
	/**
	 * Rebuilds spareModels from allModels: the staff offering the checked service (everyone while
	 * none is checked) whose fullName holds the search text, case-sensitive. A null fullName throws here.
	 */
	private void searchStaff(String searchString) {
		spareModels.clear();
		for (StaffModel model : allModels) {
			// Example: a member whose serviceContent is "3,7" splits to [3, 7] and matches
			// currentServiceId "7". Ids are compared as whole strings, so "17" would not match
			// "7".
			if (model.fullName.contains(searchString) && (!serviceIds.containsKey(currentServiceId)
					|| Arrays.asList(model.serviceContent.split(",")).contains(currentServiceId))) {
				spareModels.add(model);
			}
		}
		// This passes the list the adapter already holds, so the real effect is re-running init.
		// Flags are reset only when the number of loaded staff changed.
		adapter.setModel(spareModels);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Keeps one Boolean per staff member in isSelectList, indexed by position in allModels, so a
	 * check stays with its staff member whatever the search shows.
	 */
	public class StaffSelectionAdapter extends QBaseAdapter<StaffModel> {

		private ArrayList<Boolean> isSelectList;

		public StaffSelectionAdapter(BaseActivity activity, List<StaffModel> models) {
			super(activity, models);
			// Sizes the flags to allModels as it is at this point; after a load, searchStaff's
			// setModel call resizes them.
			init();
		}

		/**
		 * Returns checked staff in the order of allModels, or an empty list when nothing is checked.
		 */
		public ArrayList<StaffModel> resultSelect() {
			ArrayList<StaffModel> tempModels = new ArrayList<StaffModel>();
			for (int i = 0; i < isSelectList.size(); i++) {
				// Flags line up with allModels by index, so checked staff that the current search
				// hides are still returned.
				if (isSelectList.get(i) == true) {
					tempModels.add(allModels.get(i));
				}
			}
			return tempModels;
		}

		/**
		 * Toggles the staff member shown in one row. The position must be below models.size().
		 */
		public void setSelect(int position) {
			// indexOf returns the first allModels entry equal to the row model. Rows hold the same
			// objects taken from allModels, so this finds the member shown.
			int index = allModels.indexOf(models.get(position));
			isSelectList.set(index, !isSelectList.get(index));
		}

		public void setModel(List<StaffModel> models) {
			// Replacing models before init keeps getView and setSelect reading the list that was
			// just set.
			this.models = models;
			this.init();
		}

		/**
		 * Rebuilds all-false flags only when none exist or the count of allModels differs.
		 */
		public void init() {
			if (isSelectList == null || isSelectList.size() != allModels.size()) {
				isSelectList = new ArrayList<Boolean>();
				for (int i = 0; i < allModels.size(); i++) {
					isSelectList.add(false);
				}
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns no item; this screen reaches rows through models and allModels by position
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list passes one, and inflates a new one only when
			// none is given.
			convertView = convertView != null ? convertView : activity
					.getLayoutInflater().inflate(R.layout.employee_selection_item, parent, false);
			TextView nameTv = ViewHolder.get(convertView, R.id.employee_selection_item_name_tv);
			TextView contentTv = ViewHolder.get(convertView, R.id.employee_selection_item_content_tv);
			ImageView imageView = ViewHolder.get(convertView, R.id.employee_selection_item_tv);
			StaffModel staffModel = models.get(position);
			nameTv.setText(staffModel.fullName);
			String names = "";
			// Lists the names of the order's services that this member offers, joined by "、". With
			// order services {"3": A, "7": B}, a member with "3,5,7" shows "A、B" and id 5 is
			// dropped.
			for (String serviceId : staffModel.serviceContent.split(",")) {
				if (serviceContent.containsKey(serviceId)) {
					names += (names.isEmpty() ? "" : "、") + serviceContent.get(serviceId);
				}
			}
			contentTv.setText(names);
			// The checkmark comes from the member's flag in allModels, so a row keeps its state
			// through any refilter.
			imageView.setSelected(isSelectList.get(allModels.indexOf(staffModel)));
			
			convertView.setVisibility(View.VISIBLE);

			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggles the flag, then redraws so that getView shows the new checkmark.
		adapter.setSelect(position);
		adapter.notifyDataSetChanged();
	}
	
	private void selectService(List<String> currentServiceIds, String serviceId){
		if(currentServiceIds.contains(serviceId)){
			currentServiceIds.remove(serviceId);
		}else {
			currentServiceIds.clear();
			currentServiceIds.add(serviceId);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (Map.Entry<String, Integer> entry : serviceIds.entrySet()) {
			// The Integer is unboxed for the compare, and the key whose number equals the checked
			// id becomes the filter; for example, id 2 picks the second numbered key.
			if (entry.getValue() == checkedId) {
				currentServiceId = entry.getKey();
			}
		}
		// Reapplies the current search text under the newly checked service.
		searchStaff(searchEt.getText().toString());
	}
	
	private void addRadioButton(Map.Entry<String, String> entry){
		RadioButton radioButton = new RadioButton(this);
		radioButton.setButtonDrawable(null);
		// Unboxing throws if the key was never numbered, so initServiceIds must have run on the
		// same map.
		int index = serviceIds.get(entry.getKey());
		radioButton.setBackgroundResource(R.drawable.employee_selection_menu_selector);
		radioButton.setButtonDrawable(null);
		// The button id is the key's number, which lets onCheckedChanged map a checked id back to
		// the key.
		radioButton.setId(index);
		radioButton.setText(entry.getValue());
		radioButton.setTextColor(UIUtils.getColorStateList(R.color.order_black_text_color));
		radioButton.setPadding(DensityUtils.dip2px(this, 10), 0, 0, 0);
		// Each button fills the group's width and is 40dp tall, with 10dp of left padding set
		// above.
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 40));
		radioButton.setLayoutParams(layoutParams);
		serviceRg.addView(radioButton, layoutParams);
	}
	
	public void sendGetSpareStaffReq() {
		showProgressDialog("正在寻找服务人员");
		RequestParams rp = NetUtils.getRequest();
		// Staff are requested for this order's assignment id only.
		rp.put("orderassignId", orderModel.orderassignId);
		HttpClientManager.get(this, "manager/getAllocationStaff",
				rp, new ResponseListener() {

					@Override
					public void onError(BaseModel errorMsg) {
						UIUtils.showToast(errorMsg.getMsg());
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(String info) {
						List<StaffModel> addModels = JSON.parseArray(info,
								StaffModel.class);
						dismissProgressDialog();
						// A null list leaves allModels, spareModels and the flags as they were and
						// only shows the toast.
						if (addModels == null) {
							UIUtils.showToast("没有可以分配的员工");
						} else {
							// Both lists are replaced by the new result; allModels is the source
							// that searchStaff filters from.
							allModels.clear();
							allModels.addAll(addModels);
							spareModels.clear();
							spareModels.addAll(addModels);
							if (spareModels.size() == 0) {
								UIUtils.showToast("没有可以分配的员工");
							} else {
								// Reapplies the checked service and search text to the fresh list
								// and, through setModel, resizes the flags to the new count.
								searchStaff(searchEt.getText().toString());
							}
						}
					}
				});
	}

	public ArrayList<StaffModel> result() {
		return adapter.resultSelect();
	}

	@OnClick({R.id.employee_selection_confirm_bt, R.id.search_go}) 
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_go:
			// Drops focus and hides the keyboard before filtering, the same steps as the
			// keyboard's search action.
			searchEt.clearFocus();
			InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
			    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
			}	
			searchStaff(searchEt.getText().toString());	
			break;
		case R.id.employee_selection_confirm_bt:
			Intent intent = new Intent();
			// An ArrayList resolves to putExtra(String, Serializable); the selection goes back
			// under the same "model" key that carried the order in.
			intent.putExtra("model", result());
			// The caller must test for result code 100 rather than RESULT_OK.
			setResult(100, intent);
			onFinish();

			break;

		default:
			break;
		}
		
	}

}
