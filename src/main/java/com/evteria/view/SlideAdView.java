/*
 * Shows a single background image inside a RelativeLayout and starts a worker that is handed a
 * handler built around this view, so the worker can post back to it. Only the one-argument
 * constructor does this setup.
 */
package com.evteria.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualazo.funingring.l91lingsheng.R;

import java.util.ArrayList;

public class SlideAdView extends RelativeLayout {// 自定义控件继承自父类

	Handler handler;// 定义一个handler对象
	private com.evteria.sundry.SlideAdWorker worker;// 定义了一个SlideAdWorker类对象（工作线程）

	Context context;// 定义了的上下文对象
	ArrayList items;// 定义一个数组列表
	ImageView imageView;// 定义一个图片视图对象

	// 带属性集的构造方法，只调用父类构造
	public SlideAdView(Context context, AttributeSet attrs) {
		// Only the parent is set up here, so handler, worker, context and imageView stay null and
		// no worker is started.
		super(context, attrs);
	}

	// 构造
	public SlideAdView(Context context) {// 利用的构造函数

		super(context);
		this.context = context;// 上下文对象由外面传进来
		// 实例化handler对象
		this.handler = new SlideAdHandler(this);
		
		// 实例化SlideAdWorker类对象
		this.worker = new com.evteria.sundry.SlideAdWorker(this.handler, context);
		// 实例化图片视图对象
		this.imageView = new ImageView(context);
		// 设置图片视图对象的图片
		this.imageView.setImageResource(R.drawable.barbackground);
		//可见
		this.imageView.setVisibility(View.VISIBLE);
		this.addView(imageView);// 往控件上添加图片视图对象
		// 启动线程
		this.worker.start();
	}

}
