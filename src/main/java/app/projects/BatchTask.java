/*
 * Runs each Group's runInBackground in turn on a background thread, then calls each Group's
 * onFinished on the main thread once all have finished.
 */
package app.projects;

import android.os.AsyncTask;

public class BatchTask extends AsyncTask<Group, Integer, Boolean> {
    Group[] taskgroup;

    @Override
    protected Boolean doInBackground(Group... tasks) {
        this.taskgroup = tasks;
        for (Group t : tasks) {
            t.runInBackground();
        }
        return Boolean.valueOf(true);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Group[] groups = this.taskgroup;
        int i = 0;
        int length = groups.length;
        while (i < length) {
            groups[i].onFinished();
            i++;
        }
    }
}
