/*
 * Runs a blacklist export or import off the UI thread behind a progress dialog, then reports the
 * outcome. onPreExecute picks the message and shows the dialog. doInBackground opens a
 * BlacklistDatabase and runs three export or three import steps. onPostExecute dismisses the
 * dialog and shows a toast, or, after a successful import, asks the owning PreferencesActivity to
 * show its restart dialog.
 */
package vc.software.blacklistlib.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import vc.software.blacklistlib.BlacklistDatabase;
import vc.software.blacklistlib.StringResourceIds;

class BlacklistTransferTask extends AsyncTask<String, Void, Boolean> {
	final PreferencesActivity activity;

	private final ProgressDialog progressDialog;
	private boolean exporting = true;

	public BlacklistTransferTask(PreferencesActivity activity, boolean exporting) {
		super();
		this.activity = activity;
		progressDialog = new ProgressDialog(this.activity);
		this.exporting = exporting;
	}

	@Override
	protected Boolean doInBackground(String... args) {

		BlacklistDatabase db = new BlacklistDatabase(this.activity);
		if (exporting) {
			try {
				db.exportLog();
				db.exportSettings();
				db.exportLists();
			} catch (Exception e) {
				db.close();
				return false;
			}
		} else {
			try {
				db.importLists();
				db.importLog();
				db.importSettings();
			} catch (Exception e) {
				db.close();
				return false;
			}
		}
		db.close();

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (result) {
			if (exporting) {
				Toast.makeText(this.activity, this.activity.getString(StringResourceIds.export_ok), Toast.LENGTH_SHORT).show();
			} else {
				// A successful import shows no toast; the restart dialog's only button finishes
				// the activity through PreferencesFinishListener.
				this.activity.showDialog(this.activity.dialogImportRestart);
			}
		} else {
			if (exporting) {
				Toast.makeText(this.activity, this.activity.getString(StringResourceIds.export_fail), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this.activity, this.activity.getString(StringResourceIds.import_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		if (exporting) {
			progressDialog.setMessage(this.activity.getString(StringResourceIds.exporting));
		} else {
			progressDialog.setMessage(this.activity.getString(StringResourceIds.importing));
		}
		// Not cancelable, so back cannot hide the dialog while the work runs; only onPostExecute
		// dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
