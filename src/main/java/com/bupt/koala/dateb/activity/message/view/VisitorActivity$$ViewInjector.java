/*
 * Uses ButterKnife's finder to bind VisitorActivity's refresh layout and RecyclerView fields by
 * view id, and clears both in reset.
 */
package com.bupt.koala.dateb.activity.message.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bupt.koala.dateb.R;

public class VisitorActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final com.bupt.koala.dateb.activity.message.view.VisitorActivity target, Object source)
	{

		View view;

		// findRequiredView fails when the id is absent; the string names the field in that error.
		view = finder.findRequiredView(source, R.id.bga_likelist, "field 'bga'");
		target.bga = (BGARefreshLayout) view;
		view = finder.findRequiredView(source, R.id.rlv_likelist, "field 'rlv'");
		target.rlv = (RecyclerView) view;
	}

	public static void reset(com.bupt.koala.dateb.activity.message.view.VisitorActivity target)
	{
		target.bga = null;
		target.rlv = null;
	}
}
