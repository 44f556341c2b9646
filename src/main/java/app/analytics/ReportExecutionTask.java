/*
 * Callable that acts only when reportOnly is set. It wraps the controller and settings in a
 * ReportTask and hands it to the controller's executor through a TaskRunnable paired with a fresh
 * CompletionSource. It returns null in both cases.
 */
package app.analytics;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import reports.ExecutorRegistry;
import reports.ReportController;
import reports.ReportTask;
import reports.TaskRunnable;

import app.tasks.CompletionSource;

import settings.SettingsSource;

public final class ReportExecutionTask implements Callable {
    public final boolean reportOnly;

    public final ReportController reportSession;

    public final SettingsSource settings;

    public ReportExecutionTask(boolean reportOnly, ReportController reportSession, SettingsSource settings) {
        this.reportOnly = reportOnly;
        this.reportSession = reportSession;
        this.settings = settings;
    }

    @Override
    public final Object call() {
        // When reportOnly is false nothing is scheduled.
        if (this.reportOnly) {
            ReportController reportController = this.reportSession;
            SettingsSource settingsSource = this.settings;
            Executor executor = reportController.executor;
            ReportTask reportTask = new ReportTask(reportController, settingsSource);
            ExecutorService executorService = ExecutorRegistry.executor;
            CompletionSource completionSource = new CompletionSource<>();
            // call does not wait for the task: the CompletionSource is neither read nor returned,
            // so the caller gets null right after the hand-off.
            executor.execute(new TaskRunnable(reportTask, completionSource));
            return null;
        }
        return null;
    }
}
