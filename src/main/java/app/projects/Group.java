package app.projects;

/**
 * One unit of work for BatchTask: runInBackground off the UI thread, then onFinished on it.
 */
public interface Group {
    void runInBackground();

    void onFinished();
}
