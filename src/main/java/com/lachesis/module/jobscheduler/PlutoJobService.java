package com.lachesis.module.jobscheduler;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.lachesis.daemon.LachesisDaemon;

/** The periodic job: logs its run and starts the daemon service again. */
public class PlutoJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        // Runs on the main thread; the work is done before returning.
        LachesisDaemon.onServiceStart(this, "job");
        LachesisDaemon.revive(this, "job");
        // False means this run is already finished; the periodic schedule continues.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False: a stopped run isn't rescheduled, and the next period still fires.
        return false;
    }
}
