/*
 * Lists recent calls loaded in the background by LoadRecentCallsTask and hands the tapped entry's
 * name and number back to the caller. onCreate builds the adapter over the calls list before
 * starting the task, and onDestroy cancels the task if it is still running.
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
import vc.software.blacklistlib.adapter.CallAdapter;
import vc.software.blacklistlib.adapter.CallEntry;

/**
 * Activity for picking a name and number from the recent calls
 */
public class PickRecentCallsActivity extends ListActivity implements
		AdapterView.OnItemClickListener {
	CallAdapter adapter;
	
	private LoadRecentCallsTask loadTask;
	
	private ArrayList calls= new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(Layouts.pick_calls);
		
		adapter = new CallAdapter(this, Layouts.call_item, this.calls);
		
		this.loadTask = new LoadRecentCallsTask(this);
		this.loadTask.execute();
	}

	protected void onDestroy() {
		super.onDestroy();
		
		if(this.loadTask.getStatus()==AsyncTask.Status.RUNNING) {
			
			this.loadTask.cancel(true);
			
		}
 	}

	/**
	 * The result carries "name" and "number" extras, the same keys the recent-text picker uses,
	 * and the screen finishes at once, so only one entry can be picked per visit.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		
		CallEntry callEntry = (CallEntry)this.adapter.getItem(position);
		
		Intent i = new Intent();
		i.putExtra("name", callEntry.getName());
		i.putExtra("number", callEntry.getNumber());
		
		setResult(RESULT_OK, i);
		finish();
		
	}
	
	
}
