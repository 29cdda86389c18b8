/*
 * Keeps orders in local SQLite storage across three tables: one row per order, one row per service
 * content item and one row per arranged staff member. All three tables are tied together by the
 * order number and by a numeric position that groups orders into lists. Saving writes the order's
 * main row first, then its content rows, then its staff rows. Reading a list selects the main rows
 * for the current employee and position, then fetches content and staff rows for each order
 * number. Every public method is synchronized and closes its database in a finally block, and the
 * write methods report failure by returning false instead of throwing.
 */
package com.velteza.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velteza.manager.common.AppContext;
import com.velteza.manager.model.DelayTimeModel;
import com.velteza.manager.model.OrderModel;
import com.velteza.manager.model.WaiterModel;
import com.velteza.manager.utils.ParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderDao {
    private DbOpenHelper openHelper;

	/**
	 * The order number and position column names are shared by all three tables, which is what the
	 * deletes, the position update and the per-order lookups below rely on.
	 */
	public static final String TABLE_ORDER = "ordertable";				// 订单表
	public static final String TABLE_ORDER_CONTENT = "ordercontenttable";	// 订单内容表
	public static final String TABLE_ORDER_STAFF = "orderstafftable";	// 安排人表

	public static final String ORDER_NO = "orderNo";			//订单编号
	/**
	 * Holds the current employee id at save time, not a value from the order model; getOrderList
	 * filters on it, so orders saved while another employee was current are not returned.
	 */
	public static final String ORDER_TAG = "employeeId";        // 承接人
	/**
	 * Integer grouping key written into every row; deleteOrderList(int), saveOrderList and
	 * getOrderList select by it, and changeOrder moves an order to position 1.
	 */
	public static final String ORDER_POSITION = "position";       // 标示
	public static final String ORDER_PAYMETHOD = "payMethod";
	public static final String ORDER_SERVICETIME= "serviceTime";
	public static final String ORDER_PERIOD = "servicePeriod";			// 服务时段
	public static final String ORDER_ALTERNATIVE = "alternative";			// 备选
	public static final String ORDER_ADDRESS = "serviceAddress";
	public static final String ORDER_COORDINATE_X = "coordinateX";
	public static final String ORDER_COORDINATE_Y = "coordinateY";
	public static final String ORDER_FULLNAME = "fullName";// 用户名称
	public static final String ORDER_MOBILE = "mobiePhone";			// 手机号
	public static final String ORDER_CONTENT = "serviceContent";
	public static final String ORDER_CONTENT_NAME = "contentName"; // 类目内容
	public static final String ORDER_CONTENT_ID = "contentId";
	public static final String ORDER_SELECTGOODS= "selectGoods";
	public static final String ORDER_AREA= "area";
	public static final String ORDER_REMARK = "remark";       // 备注
	public static final String ORDER_STATUS = "status";			// 订单状态

	public static final String ORDER_DELAYSTATUS = "delayStatus";				// 是否延时
	public static final String ORDER_DELAY_TIME_LENGTH = "delayTimeLength";		// 延时时长
	public static final String ORDER_DELAY_AMOUNT = "delayAmount";				// 延时金额
	public static final String ORDER_DELAY_PAY_STATUS = "delayPayStatus";		// 延时支付状态
	public static final String ORDER_DELAY_EXTENDEDTO = "extendedTo";			// 延时到时间

	public static final String ORDER_STAFF_ID = "staffId";
	public static final String ORDER_STAFF_NAME = "staffName";
	public static final String ORDER_STAFF_STATUS="isStatus"; // 是否安排
	public static final String ORDER_STAFF_CONTENTIDS="contentIds";

	/**
	 * Every method gets its database from this helper and closes it before returning.
	 */
	public OrderDao(Context context) {
		openHelper = DbOpenHelper.getInstance(context);
	}
	/**
	 * 清空订单表
	 * @return
	 */
	synchronized public boolean deleteOrderList(){
		// Clears all three tables for every position and employee; if the database is not open,
		// nothing is deleted and true is still returned.
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			if(db.isOpen()){
				db.delete(TABLE_ORDER, null, null);
				db.delete(TABLE_ORDER_STAFF,null,null);
				db.delete(TABLE_ORDER_CONTENT,null,null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			if(db != null){
				db.close();
			}
		}
		return true;
	}

	/**
	 * 删除某位置的订单
	 * @return
	 */
	synchronized public boolean deleteOrderList(int position){
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			if(db.isOpen()){
				// position is an int and is concatenated into the where clause, so position 2
				// gives "position=2"; rows at that position in each table are removed regardless
				// of employee.
				db.delete(TABLE_ORDER, ORDER_POSITION +"="+position, null);
				db.delete(TABLE_ORDER_STAFF,ORDER_POSITION +"="+position,null);
				db.delete(TABLE_ORDER_CONTENT,ORDER_POSITION +"="+position,null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			if(db != null){
				db.close();
			}
		}
		return true;
	}

	/**
	 * 删除某订单
	 * @return
	 */
	synchronized public boolean deleteOrder(String orderNo){
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			if(db.isOpen()){
				// String.valueOf on a null orderNo yields the text "null", so the deletes then
				// match only rows whose order number is that literal text.
				String[] args = new String[]{String.valueOf(orderNo)};
				// The three deletes are not in a transaction; if a later one throws, the earlier
				// tables have already lost their rows and false is returned.
				db.delete(TABLE_ORDER, ORDER_NO +"=?", args);
				db.delete(TABLE_ORDER_STAFF,ORDER_NO +"=?",args);
				db.delete(TABLE_ORDER_CONTENT,ORDER_NO +"=?",args);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			if(db != null){
				db.close();
			}
		}
		return true;
	}

	/**
	 * 保存订单
	 * @param model
	 * @param position
	 * @return
	 */
	synchronized public boolean saveOrder(OrderModel model,int position){
		// db stays null if getWritableDatabase throws, which the finally block checks before
		// closing.
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			if (db.isOpen()) {

				// Status and alternative are always stored, while most other fields are put only
				// when non-null, leaving those columns unset in the new row.
				ContentValues order = new ContentValues();
				order.put(ORDER_NO, model.getOrderNo());
				order.put(ORDER_TAG, AppContext.getInstance().getCurrentEmployeeId());
				order.put(ORDER_POSITION, position);
				order.put(ORDER_STATUS,model.status);
				if(model.paymentmethod!=null) {
					order.put(ORDER_PAYMETHOD,model.paymentmethod);
				}
				if(model.serviceTime!=null) {
					order.put(ORDER_SERVICETIME,model.serviceTime);
				}
				if(model.getServicePeriod()!=null) {
					order.put(ORDER_PERIOD,model.getServicePeriod());
				}
				order.put(ORDER_ALTERNATIVE,model.getAlternative());
				if(model.getServiceAddress()!=null) {
					order.put(ORDER_ADDRESS,model.getServiceAddress());
				}
				// A coordinate equal to 0 is treated as absent and not written, so an order at
				// coordinate 0 stores no value for that axis.
				if(model.getCoordinateX() != 0) {
					order.put(ORDER_COORDINATE_X,model.getCoordinateX());
				}
				if(model.getCoordinateY() != 0) {
					order.put(ORDER_COORDINATE_Y,model.getCoordinateY());
				}
				if(model.contacts!=null) {
					order.put(ORDER_FULLNAME,model.contacts);
				}
				if(model.contactphone!=null) {
					order.put(ORDER_MOBILE,model.contactphone);
				}
				if(model.getSelectGoods()!=null) {
					order.put(ORDER_SELECTGOODS,model.getSelectGoods());
				}
				if(model.getArea()!=null) {
					order.put(ORDER_AREA,model.getArea());
				}
				if(model.notice!=null) {
					order.put(ORDER_REMARK,model.notice);
				}
				if(model.getDelayStatus()!=null) {
					order.put(ORDER_DELAYSTATUS, model.getDelayStatus());
				}

				// The four delay columns are written together only when a delay object exists; its
				// individual fields are stored as given, including nulls.
				if(model.getDelayTime()!=null) {
					order.put(ORDER_DELAY_TIME_LENGTH, model.getDelayTime().getDelayTimeLength());
					order.put(ORDER_DELAY_AMOUNT,model.getDelayTime().getDelayAmount());
					order.put(ORDER_DELAY_PAY_STATUS, model.getDelayTime().getDelayPayStatus());
					order.put(ORDER_DELAY_EXTENDEDTO,model.getDelayTime().getExtendedTo());
				}
				// 保存订单
				db.insert(TABLE_ORDER, null, order);

				// Each entry maps a content id to its name and becomes one row.
				// SQLiteDatabase.insert above signals a failure through its return value, which is
				// ignored, so these rows are still written. If getServiceContents returns null,
				// entrySet throws and false is returned, but the order row stays because no
				// transaction wraps these writes.
				HashMap<String,String> serviceContents = model.getServiceContents();
				Set<Map.Entry<String,String>> setContent= serviceContents.entrySet();
				Iterator<Map.Entry<String,String>> itorContent= setContent.iterator();
				while (itorContent.hasNext()) {
					ContentValues content = new ContentValues();
					Map.Entry<String,String> entry = itorContent.next() ;
					content.put(ORDER_POSITION, position);
					content.put(ORDER_NO, model.getOrderNo());
					// replace overwrites an existing row only when the table schema declares a
					// conflicting unique key; otherwise it adds a row.
					content.put(ORDER_CONTENT_ID, entry.getKey());
					content.put(ORDER_CONTENT_NAME, entry.getValue());
					// replace
					db.replace(TABLE_ORDER_CONTENT, null, content);
				}

				// Staff rows follow the same pattern; each keeps the staff member's content ids
				// flattened into one string by ParseUtils.ListToStr, which getOrderList reads back
				// through StrToList.
				List<WaiterModel> arrangePers = model.getArrangePer();
				Iterator<WaiterModel> ItorPer= arrangePers.iterator();
				while (ItorPer.hasNext()) {
					ContentValues staff = new ContentValues();
					WaiterModel per = ItorPer.next();
					staff.put(ORDER_POSITION, position);
					staff.put(ORDER_NO, model.getOrderNo());
					staff.put(ORDER_STAFF_ID, per.getEmployeeId());
					staff.put(ORDER_STAFF_NAME, per.getEmployeeName());
					staff.put(ORDER_STAFF_STATUS, per.getIsStatus());
					staff.put(ORDER_STAFF_CONTENTIDS, ParseUtils.ListToStr(per.getContentIds()));
					// 保存安排人信息
					db.replace(TABLE_ORDER_STAFF, null, staff);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// 关闭数据库连接
			if (db != null) {
				db.close();
			}
		}
		return true;
	}

	/**
	 * 改变订单位置
	 * @param orderNo
	 */
	synchronized public boolean changeOrder(String orderNo) {
		// ret starts true and is cleared only in the catch, so an unopened database still reports
		// success.
		boolean ret = true;
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			if(db.isOpen()){
				String[] args = new String[]{String.valueOf(orderNo)};
				ContentValues order = new ContentValues();
				// Rows with this order number get position 1 in every table, whatever position
				// they had; an order at position 3 is afterwards listed by getOrderList(1) and
				// removed by deleteOrderList(1).
				order.put(ORDER_POSITION, 1);
				db.update(TABLE_ORDER, order, ORDER_NO+"=?", args);

				ContentValues orderContent = new ContentValues();
				orderContent.put(ORDER_POSITION, 1);
				db.update(TABLE_ORDER_CONTENT, orderContent, ORDER_NO+"=?", args);

				ContentValues orderStaff = new ContentValues();
				orderStaff.put(ORDER_POSITION, 1);
				db.update(TABLE_ORDER_STAFF, orderStaff, ORDER_NO+"=?", args);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}finally{
			if (db != null){
				db.close();
			}
		}
		return  ret;
	}

	/**
	 * 保存订单列表（多个订单）
	 * @param list
	 * @return
	 */
	synchronized public boolean saveOrderList(List<OrderModel> list,int position){
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			if(db.isOpen()){
				// The transaction covers the deletes and every write below, so a failure anywhere
				// is rolled back as a whole in the finally block.
				db.beginTransaction();

				// Before writing, order and staff rows at this position are removed for every
				// employee; content rows at this position are not deleted here and are only
				// rewritten through replace.
				db.delete(TABLE_ORDER, ORDER_POSITION + " = "+position, null);
				db.delete(TABLE_ORDER_STAFF, ORDER_POSITION + " = "+position, null);

				// An empty list leaves the position with no order or staff rows once the
				// transaction commits.
				Iterator<OrderModel> itor = list.iterator();

				while(itor.hasNext()){
					OrderModel model = itor.next();
					// Each order's rows are built exactly as in saveOrder, with the same null and
					// zero checks.
					ContentValues order = new ContentValues();
					order.put(ORDER_NO, model.getOrderNo());
					order.put(ORDER_TAG, AppContext.getInstance().getCurrentEmployeeId());
					order.put(ORDER_POSITION, position);
					order.put(ORDER_STATUS,model.status);
					if(model.paymentmethod!=null) {
						order.put(ORDER_PAYMETHOD,model.paymentmethod);
					}
					if(model.serviceTime!=null) {
						order.put(ORDER_SERVICETIME,model.serviceTime);
					}
					if(model.getServicePeriod()!=null) {
						order.put(ORDER_PERIOD,model.getServicePeriod());
					}
					order.put(ORDER_ALTERNATIVE,model.getAlternative());
					if(model.getServiceAddress()!=null) {
						order.put(ORDER_ADDRESS,model.getServiceAddress());
					}
					if(model.getCoordinateX() != 0) {
						order.put(ORDER_COORDINATE_X,model.getCoordinateX());
					}
					if(model.getCoordinateY() != 0) {
						order.put(ORDER_COORDINATE_Y,model.getCoordinateY());
					}
					if(model.contacts!=null) {
						order.put(ORDER_FULLNAME,model.contacts);
					}
					if(model.contactphone!=null) {
						order.put(ORDER_MOBILE,model.contactphone);
					}
					if(model.getSelectGoods()!=null) {
						order.put(ORDER_SELECTGOODS,model.getSelectGoods());
					}
					if(model.getArea()!=null) {
						order.put(ORDER_AREA,model.getArea());
					}
					if(model.notice!=null) {
						order.put(ORDER_REMARK,model.notice);
					}

					if(model.getDelayStatus()!=null) {
						order.put(ORDER_DELAYSTATUS,model.getDelayStatus());
					}

					if(model.getDelayTime()!=null) {
						order.put(ORDER_DELAY_TIME_LENGTH, model.getDelayTime().getDelayTimeLength());
						order.put(ORDER_DELAY_AMOUNT,model.getDelayTime().getDelayAmount());
						order.put(ORDER_DELAY_PAY_STATUS, model.getDelayTime().getDelayPayStatus());
						order.put(ORDER_DELAY_EXTENDEDTO,model.getDelayTime().getExtendedTo());
					}
					// 保存订单
					db.insert(TABLE_ORDER, null, order);

					HashMap<String,String> serviceContents = model.getServiceContents();
					Set<Map.Entry<String,String>> setContent= serviceContents.entrySet();
					Iterator<Map.Entry<String,String>> itorContent= setContent.iterator();
					while (itorContent.hasNext()) {
						ContentValues content = new ContentValues();
						Map.Entry<String,String> entry = itorContent.next() ;
						content.put(ORDER_POSITION, position);
						content.put(ORDER_NO, model.getOrderNo());
						content.put(ORDER_CONTENT_ID, entry.getKey());
						content.put(ORDER_CONTENT_NAME, entry.getValue());
						// replace
						db.replace(TABLE_ORDER_CONTENT, null, content);
					}

					List<WaiterModel> arrangePers = model.getArrangePer();
					Iterator<WaiterModel> ItorPer= arrangePers.iterator();
					while (ItorPer.hasNext()) {
						ContentValues staff = new ContentValues();
						WaiterModel per = ItorPer.next();
						staff.put(ORDER_POSITION, position);
						staff.put(ORDER_NO, model.getOrderNo());
						staff.put(ORDER_STAFF_ID, per.getEmployeeId());
						staff.put(ORDER_STAFF_NAME, per.getEmployeeName());
						staff.put(ORDER_STAFF_STATUS, per.getIsStatus());
						staff.put(ORDER_STAFF_CONTENTIDS, ParseUtils.ListToStr(per.getContentIds()));
						// 保存安排人信息
						db.replace(TABLE_ORDER_STAFF, null, staff);
					}

				}
				// Success is marked only after the loop finishes, so any exception inside it skips
				// this line, and endTransaction in finally then discards every change.
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			// The exception is dropped without a stack trace. Rows deleted or written before it
			// are rolled back.
			return false;
		}finally{
			if(db != null){
				// inTransaction covers the case where the database was not open and
				// beginTransaction never ran.
				if(db.inTransaction()){
					db.endTransaction();
				}
				db.close();
			}
		}
		return true;
	}
	
	/**
	 * 获取订单列表
	 * @param position
	 * @return
	 */
	synchronized public ArrayList<OrderModel> getOrderList(int position){
		// Returned as is when the database is not open or no rows match, so an empty list does not
		// mean an error.
		ArrayList<OrderModel> models = new ArrayList<OrderModel>();
		SQLiteDatabase db = null;
		// Only orders saved under the current employee id are read; the id is passed as a bound
		// argument while position is concatenated.
		String tag = AppContext.getInstance().getCurrentEmployeeId();
		try {
			 db = openHelper.getReadableDatabase();
			 if(db.isOpen()){
				 Cursor cursor = db.rawQuery("select * from "+TABLE_ORDER+" where "+ORDER_TAG + "=? and "+ ORDER_POSITION+"="+position, new String[]{String.valueOf(tag)});
				 while (cursor.moveToNext()) {
					 OrderModel model = new OrderModel();
					 // A fresh delay object is passed to setDelayTime for every row, even when all
					 // four delay columns are null.
					 DelayTimeModel delayTime = new DelayTimeModel();
					 String orderNo = cursor.getString(cursor.getColumnIndex(ORDER_NO));
					 int status = cursor.getInt(cursor.getColumnIndex(ORDER_STATUS));
					 String paymentmethod = cursor.getString(cursor.getColumnIndex(ORDER_PAYMETHOD));
					 int alternative = cursor.getInt(cursor.getColumnIndex(ORDER_ALTERNATIVE));
					 String serviceTime = cursor.getString(cursor.getColumnIndex(ORDER_SERVICETIME));
					 String servicePeriod = cursor.getString(cursor.getColumnIndex(ORDER_PERIOD));
					 String servicenddress = cursor.getString(cursor.getColumnIndex(ORDER_ADDRESS));
					 double coordinateX = cursor.getDouble(cursor.getColumnIndex(ORDER_COORDINATE_X));
					 double coordinateY = cursor.getDouble(cursor.getColumnIndex(ORDER_COORDINATE_Y));
					 String contacts=cursor.getString(cursor.getColumnIndex(ORDER_FULLNAME));
					 String contactphone=cursor.getString(cursor.getColumnIndex(ORDER_MOBILE));
					 String selectGoods=cursor.getString(cursor.getColumnIndex(ORDER_SELECTGOODS));
					 String area=cursor.getString(cursor.getColumnIndex(ORDER_AREA));
					 String notice=cursor.getString(cursor.getColumnIndex(ORDER_REMARK));
					 String delayStatus=cursor.getString(cursor.getColumnIndex(ORDER_DELAYSTATUS));
					 String delayTimeLength=cursor.getString(cursor.getColumnIndex(ORDER_DELAY_TIME_LENGTH));
					 String delayAmount=cursor.getString(cursor.getColumnIndex(ORDER_DELAY_AMOUNT));
					 String delayPayStatus=cursor.getString(cursor.getColumnIndex(ORDER_DELAY_PAY_STATUS));
					 String extendedTo=cursor.getString(cursor.getColumnIndex(ORDER_DELAY_EXTENDEDTO));
					 //获取所有安排人信息
					 Cursor cursorStaff = db.rawQuery("select * from "+TABLE_ORDER_STAFF+" where "+ORDER_NO + "=?", new String[]{String.valueOf(orderNo)});
					 // Staff rows are matched by order number alone, not by position or employee,
					 // so if the same number was saved at positions 1 and 2, each copy receives
					 // both sets of staff rows.
					 ArrayList<WaiterModel> staffs = new ArrayList<WaiterModel>();
					 while(cursorStaff.moveToNext()){
						WaiterModel staff = new WaiterModel();
						String staffName = cursorStaff.getString(cursorStaff.getColumnIndex(ORDER_STAFF_NAME));
						String staffId = cursorStaff.getString(cursorStaff.getColumnIndex(ORDER_STAFF_ID));
						String contentIds  = cursorStaff.getString(cursorStaff.getColumnIndex(ORDER_STAFF_CONTENTIDS));
						int isStatus = cursorStaff.getInt(cursorStaff.getColumnIndex(ORDER_STAFF_STATUS));
						staff.setEmployeeName(staffName);
						staff.setEmployeeId(staffId);
						staff.setIsStatus(isStatus);
						staff.setContentIds(ParseUtils.StrToList(contentIds));
						staffs.add(staff);

					 }
					 //获取该订单所有服务内容
					 Cursor cursorContent = db.rawQuery("select * from "+TABLE_ORDER_CONTENT+" where "+ORDER_NO + "=?", new String[]{String.valueOf(orderNo)});
					 // Content rows are also matched by order number only; rows that repeat a
					 // content id collapse into one map entry, and the later row's name wins.
					 HashMap<String, String> serviceContent = new HashMap<String, String>();
					 while(cursorContent.moveToNext()){
						 String contentId = cursorContent.getString(cursorContent.getColumnIndex(ORDER_CONTENT_ID));
						 String contentName = cursorContent.getString(cursorContent.getColumnIndex(ORDER_CONTENT_NAME));
						 serviceContent.put(contentId, contentName);
					 }
					 model.setServiceContents(serviceContent);
					 model.status = status;
					 model.paymentmethod = paymentmethod;
					 model.setAlternative(alternative);
					 model.serviceTime = serviceTime;
					 model.setServicePeriod(servicePeriod);
					 model.setServiceAddress(servicenddress);
					 model.setCoordinateX(coordinateX);
					 model.setCoordinateY(coordinateY);
					 model.contacts=contacts;
					 model.contactphone=contactphone;
					 model.setSelectGoods(selectGoods);
					 model.setArea(area);
					 model.notice=notice;
					 model.setDelayStatus(delayStatus);
					 delayTime.setDelayTimeLength(delayTimeLength);
					 delayTime.setDelayAmount(delayAmount);
					 delayTime.setDelayPayStatus(delayPayStatus);
					 delayTime.setExtendedTo(extendedTo);
					 model.setDelayTime(delayTime);

					 model.setOrderNo(orderNo);
					 models.add(model);
					 cursorContent.close();
					 cursorStaff.close();
				}
				 cursor.close();
			 }
		} catch (Exception e) {
			// On an exception the orders built so far are returned, so a caller may get a partial
			// list with no sign of failure.
			return models;
		}finally{
			if(db != null){
				db.close();
			}
		}
		return models;
	}

}
