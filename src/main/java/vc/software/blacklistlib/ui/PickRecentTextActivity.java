/*
 * Lists recent text messages loaded by PickRecentTextLoadTask and returns the tapped message's
 * name and number as "name" and "number" extras, the same keys and flow as the recent-calls
 * picker. It reuses the pick_calls layout with an sms_item row layout, and onDestroy cancels the
 * load only while it is still running.
 */
package vc.software.blacklistlib.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import vc.software.blacklistlib.Layouts;
import vc.software.blacklistlib.adapter.RecentTextItem;
import vc.software.blacklistlib.adapter.SmsAdapter;

public class PickRecentTextActivity extends ListActivity implements
		AdapterView.OnItemClickListener {

	SmsAdapter adapter;
	
	private PickRecentTextLoadTask loadTask;
	
	private ArrayList texts = new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(Layouts.pick_calls);
		
		adapter = new SmsAdapter(this, Layouts.sms_item, this.texts);
		
		this.loadTask = new PickRecentTextLoadTask(this);
		this.loadTask.execute();
	}

	protected void onDestroy() {
		super.onDestroy();
		
		if(this.loadTask.getStatus()==AsyncTask.Status.RUNNING) {
			
			this.loadTask.cancel(true);
			
		}
 	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		
		// The position indexes the adapter, so this cast expects every row it holds to be a
		// RecentTextItem.
		RecentTextItem textItem = (RecentTextItem)this.adapter.getItem(position);
		
		Intent i = new Intent();
		i.putExtra("name", textItem.getName());
		i.putExtra("number", textItem.getNumber());
		
		setResult(RESULT_OK, i);
		finish();
		
	}
}
