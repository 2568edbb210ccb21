/*
 * Inflates the handle-editing toolbar into this LinearLayout and maps its four buttons (recover,
 * apply, cancel, add) to the matching ActionListener callbacks. One listener, set through
 * setOnActionClickListener, receives every click, and until one is set, clicks do nothing.
 */
package com.draletro.play.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.draletro.play.R;

/**
 * 中文注释:
 * 手柄编辑辅助操作layout，方便用户自主添加、修改、恢复 手柄
 * 需要定义一个@see ActionListener 接口，回调操作
 * 接口定义4个方法，新增、恢复默认、取消编辑 和 保存布局
 */
public class EditHandleLayout extends LinearLayout {

	private Context hostContext; //调用方上下文

	private Button recoverButton;
	private Button addButton;
	private ActionListener actionListener;
	private Button applyButton;
	private Button cancelButton;

	public EditHandleLayout(Context context) {
		this(context, null);
	}

	/**
	 * Both constructors end here, so the buttons are wired as soon as the view is built, whether
	 * it is created in code or from XML.
	 */
	public EditHandleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.hostContext = context;
		initViews();
	}

	private void initViews() {
		// Passing this as the root attaches the inflated children to this layout and returns the
		// layout itself, so the lookups below search its own children.
		View view = LayoutInflater.from(hostContext).inflate(R.layout.lp_edithandle, this);
		recoverButton = view.findViewById(R.id.img_recover);
		recoverButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each handler reads the listener at click time, so a listener set after
				// construction still gets clicks.
				if (actionListener != null) {
					actionListener.onRecover();
				}
			}
		});

		applyButton = view.findViewById(R.id.img_aply);
		applyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionListener != null) {
					actionListener.onApply();
				}
			}
		});

		cancelButton = view.findViewById(R.id.img_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionListener != null) {
					actionListener.onCancel();
				}

			}
		});

		addButton = view.findViewById(R.id.img_add);
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionListener != null) {
					actionListener.onAdd();
				}
			}
		});
	}

	/**
	 * Replaces any earlier listener; passing null silences all four buttons.
	 */
	public void setOnActionClickListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * 操作 的回调接口
	 * 中文注释：
	 * 接口方法含义见名知义
	 */
	public interface ActionListener {
		/**
		 * 恢复默认的实现方法
		 */
		void onRecover();

		/**
		 * 保存 自主编辑的布局
		 */
		void onApply();

		/**
		 * 取消编辑
		 */
		void onCancel();

		/**
		 * 添加
		 */
		void onAdd();
	}
}
