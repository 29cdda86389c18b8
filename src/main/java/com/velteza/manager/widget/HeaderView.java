/*
 * A title bar widget that inflates the title_bar layout into itself and offers setters that choose
 * which of the left and right button areas are visible, set their text or backgrounds, and store
 * click callbacks. Each setter first calls setStyle, which shows the title, sets the visibility of
 * the two areas and registers this view as the click listener on the visible ones. A click then
 * reaches onClick, which routes by view id to the stored left or right callback and does nothing
 * when none is stored.
 */
package com.velteza.manager.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteza.manager.R;

public class HeaderView extends RelativeLayout implements View.OnClickListener {

	private OnRightClickListener mRightClickListener;
	private OnLeftClickListener mLeftClickListener;
	private View leftLayout;
	private View rightLayout;
	private TextView left;
	private TextView right;
	private TextView title;
	private View view;
	
	public enum HeaderStyle {
		TITLE_ONLY, TITLE_LEFT, TITLE_RIGHT, TITLE_BOTH
	}

	public HeaderView(Context context) {
		this(context, null);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both public constructors end here with style 0, so the bar is inflated and added on every
	 * construction path.
	 */
	private HeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflates with no root, so the bar's own root layout params are dropped and addView gives it
	 * this RelativeLayout's default params.
	 */
	@SuppressLint("InflateParams")
	public void init(Context context) {
		//通过LayoutInflater将定义的标题布局文件转换为View对象，并添加到HeaderView中
		view = LayoutInflater.from(context).inflate(R.layout.title_bar, null);
		addView(view);
		initViews();
	}

	/**
	 * 初始化视图对象
	 */
	public void initViews() {
		leftLayout = view.findViewById(R.id.leftLayout);
		rightLayout = view.findViewById(R.id.rightLayout);
		left = (TextView)view.findViewById(R.id.left);
		right = (TextView)view.findViewById(R.id.right);
		title = (TextView)view.findViewById(R.id.title);
	}
	
	public void setTitleText(String text){
		title.setText(text);
	}

	/**
	 * 设置标题栏样式
	 * @param hStyle: HeaderStyle(TITLE_ONLY/TITLE_LEFT/TITLE_RIGHT/TITLE_BOTH)
	 */
	private void setStyle(HeaderStyle hStyle) {
		// The title is made visible first, so a title hidden earlier by a null text shows again;
		// setTitle may hide it once more.
		title.setVisibility(View.VISIBLE);
		// Hidden areas use INVISIBLE rather than GONE, so they keep their space in the layout.
		switch (hStyle) {
		case TITLE_ONLY://仅显示标题
			leftLayout.setVisibility(View.INVISIBLE);
			rightLayout.setVisibility(View.INVISIBLE);
			break;
		case TITLE_LEFT://显示标题和左侧按钮
			leftLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.INVISIBLE);
			leftLayout.setOnClickListener(this);
			break;
		case TITLE_RIGHT://显示标题和右侧按钮
			leftLayout.setVisibility(View.INVISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			rightLayout.setOnClickListener(this);
			break;
		case TITLE_BOTH://显示标题和左、右侧按钮
			leftLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			leftLayout.setOnClickListener(this);
			rightLayout.setOnClickListener(this);
			break;
		}
	}

	/**
	 * 设置标题栏默认参数
	 */
	public void setDefaultTitle(String text) {
		setStyle(HeaderStyle.TITLE_ONLY);
		setTitle(text);
	}
	
	/**
	 * 设置标题栏标题内容
	 * @param text
	 */
	private void setTitle(String text){
		// A null title hides the title text instead of setting it; an empty string still shows an
		// empty title.
		if(text != null){
			title.setText(text);
		} else {
			title.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 设置右侧文字背景
	 * @param resId: 资源id
	 */
	public void setRightButton(int resId){
		// Ids of zero or below are ignored, leaving the current background in place.
		if(resId > 0){
			right.setBackgroundResource(resId);
		}
	}

	/**
	 * 设置右侧文字选中背景
	 * @param flag: true/false
	 */
	public void setNotice(boolean flag){
		if(flag){
			right.setSelected(true);
		} else {
			right.setSelected(false);
		}
	}
	
	/**
	 * 设置标题栏（标题和右侧按钮）
	 * @param title: 标题内容
	 * @param resId: 右侧按钮背景资源id
	 * @param defStr: 右侧按钮内容
	 * @param listener: 右侧按钮监听器
	 */
	public void setTitleAndRight(String title, int resId, String defStr, OnRightClickListener listener) {
		// The listener is stored even when resId is not positive; only the background change is
		// skipped.
		setStyle(HeaderStyle.TITLE_RIGHT);
		setTitle(title);
		if(resId>0){
			right.setBackgroundResource(resId);
		}
		if (right != null) {
			right.setText(defStr);
			setOnRightClickListener(listener);
		}
	}
	
	/**
	 * 设置标题栏（标题和右侧按钮）
	 * @param title: 标题内容
	 * @param resId: 右侧按钮背景资源id
	 * @param listener: 右侧按钮监听器
	 */
	public void setTitleAndRight(String title, int resId, OnRightClickListener listener) {
		setStyle(HeaderStyle.TITLE_RIGHT);
		setTitle(title);
		// Here the listener is stored only when resId is positive, so with a zero id, clicks on
		// the right area go to whichever listener was stored before, if any.
		if (right != null && resId>0) {
			right.setBackgroundResource(resId);
			setOnRightClickListener(listener);
		}
	}

	/**
	 * 设置标题栏（标题和两按钮）
	 * @param title: 标题内容
	 * @param lResId: 左侧按钮背景资源id
	 * @param defStr: 左侧按钮内容
	 * @param rResId: 右侧按钮背景资源id
	 */
	public void setDrawableAndText(String title, int lResId, String defStr, int rResId) {
		setStyle(HeaderStyle.TITLE_BOTH);
		setTitle(title);
		// Stores no listeners, so clicks on either area go to whatever callbacks earlier calls
		// stored; beyond the style and title, nothing changes unless both ids are positive.
		if(left != null && lResId>0 && right != null && rResId>0){
			left.setText(defStr);
			// The drawable goes on the start side, which is the left in left-to-right layouts, at
			// its own intrinsic size.
			left.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(lResId), null, null, null);
			right.setBackgroundResource(rResId);
		}
	}
	
	/**
	 * 设置标题栏（标题和左侧按钮）
	 * @param title: 标题内容
	 * @param resId: 左侧按钮背景资源id
	 * @param listener: 左侧按钮监听器
	 */
	public void setTitleAndLeft(String title, int resId, OnLeftClickListener listener) {
		setStyle(HeaderStyle.TITLE_LEFT);
		setTitle(title);
		if (left != null && resId>0) {
			left.setBackgroundResource(resId);
			setOnLeftClickListener(listener);
		}
	}
	
	/**
	 * 设置标题栏名称（标题和左侧按钮）
	 * @param title: 标题内容
	 * @param text: 左侧按钮内容
	 * @param listener: 左侧按钮监听器
	 */
	public void setTitleAndLeft(String title, String text, OnLeftClickListener listener) {
		setStyle(HeaderStyle.TITLE_LEFT);
		setTitle(title);
		// Unlike the id overload, this sets the text and stores the listener even when text is
		// null.
		if (left != null) {
			left.setText(text);
			setOnLeftClickListener(listener);
		}
	}

	/**
	 * 设置标题栏（标题和两按钮）
	 * @param title: 标题内容
	 * @param lResId: 左侧按钮背景资源id
	 * @param rResId: 右侧按钮背景资源id
	 * @param lListener: 左侧按钮监听器
	 * @param rListener: 右侧按钮监听器
	 */
	public void setTitleAndBoth(String title, int lResId, int rResId, OnLeftClickListener lListener, OnRightClickListener rListener) {
		setStyle(HeaderStyle.TITLE_BOTH);
		setTitle(title);
		// All four updates are skipped unless both ids are positive, which leaves the stored
		// listeners as they were.
		if(left != null && lResId>0 && right != null && rResId>0){
			left.setBackgroundResource(lResId);
			right.setBackgroundResource(rResId);
			setOnLeftClickListener(lListener);
			setOnRightClickListener(rListener);
		}
	}
	
	/**
	 * 设置标题栏名称（标题和两按钮）
	 * @param title: 标题内容
	 * @param lText: 左侧按钮内容
	 * @param rText: 右侧按钮内容
	 * @param lListener: 左侧按钮监听器
	 * @param rListener: 右侧按钮监听器
	 */
	public void setTitleAndBoth(String title, String lText, String rText, OnLeftClickListener lListener, OnRightClickListener rListener) {
		setStyle(HeaderStyle.TITLE_BOTH);
		setTitle(title);
		if (left != null && lText !=null && right != null && rText !=null) {
			left.setText(lText);
			right.setText(rText);
			setOnLeftClickListener(lListener);
			setOnRightClickListener(rListener);
		}
	}
	
	/**
	 * 设置标题栏（标题和两按钮）
	 * @param title: 标题内容
	 * @param lResId: 左侧按钮背景资源id
	 * @param rText: 右侧按钮内容
	 * @param lListener: 左侧按钮监听器
	 * @param rListener: 右侧按钮监听器
	 */
	public void setTitleAndBoth(String title, int lResId, String rText, OnLeftClickListener lListener, OnRightClickListener rListener) {
		setStyle(HeaderStyle.TITLE_BOTH);
		setTitle(title);
		if(left != null && lResId>0 && right != null && rText !=null){
			left.setBackgroundResource(lResId);
			right.setText(rText);
			setOnLeftClickListener(lListener);
			setOnRightClickListener(rListener);
		}
	}
	
	/**
	 * 设置标题栏按钮是否可见
	 * @param leftVisibility: 左侧按钮可见状态
	 * @param rightVisibility: 右侧按钮可见状态
	 */
	public void setIconVisibity(int leftVisibility, int rightVisibility){
		// Changes only the inner text views; the surrounding layout areas keep the visibility that
		// setStyle gave them.
		left.setVisibility(leftVisibility);
		right.setVisibility(rightVisibility);
	}

	/**
	 * 设置右侧按钮
	 * @param listener: 右侧按钮监听器
	 */
	public void setOnRightClickListener(OnRightClickListener listener) {
		// Only stores the callback; clicks reach it only after a setStyle call has registered this
		// view on the right area.
		mRightClickListener = listener;
	}

	/**
	 * 设置左侧按钮
	 * @param listener: 左侧按钮监听器
	 */
	public void setOnLeftClickListener(OnLeftClickListener listener) {
		mLeftClickListener = listener;
	}

	public interface OnRightClickListener {
		/**
		 * 右侧按钮点击时执行的操作
		 */
		public void onClick();
	}
	
	public interface OnLeftClickListener {
		/**
		 * 左侧按钮点击时执行的操作
		 */
		public void onClick();
	}

	@Override
	public void onClick(View v) {
		// Ids are compared against the layout areas, because those areas, not the inner text
		// views, carry this view's click listener.
		if(v.getId() == R.id.leftLayout){
			if (mLeftClickListener != null) {
				mLeftClickListener.onClick();
			}
		} else if(v.getId() == R.id.rightLayout){
			if (mRightClickListener != null) {
				mRightClickListener.onClick();
			}
		}
	}
	
}
