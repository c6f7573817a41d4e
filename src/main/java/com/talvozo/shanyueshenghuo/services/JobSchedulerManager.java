/*
 * Schedules one periodic job that runs AliveJobService, through a single manager that holds the
 * application context and the system JobScheduler.
 */
package com.talvozo.shanyueshenghuo.services;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

/**
 * 用 JobScheduler 周期性启动 AliveJobService（检查应用是否存活、聊天连接是否正常）
 */
public class JobSchedulerManager {

    /**
     * Scheduling again with the same id replaces the job already scheduled rather than adding a
     * second one.
     */
    private static final int JOB_ID = 1;
    /**
     * 周期任务的最短间隔
     */
    private static final long INTERVAL = 15 * 60 * 1000L;

    private static JobSchedulerManager instance;
    private final Context context;
    private final JobScheduler jobScheduler;

    private JobSchedulerManager(Context context) {
        this.context = context.getApplicationContext();
        this.jobScheduler = (JobScheduler) this.context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    public static synchronized JobSchedulerManager getJobSchedulerInstance(Context context) {
        if (instance == null) {
            instance = new JobSchedulerManager(context);
        }
        return instance;
    }

    /**
     * 已在运行（AliveJobService 存活）或调度器不可用时不重复调度
     */
    public void startJobScheduler() {
        if (AliveJobService.isJobServiceAlive() || jobScheduler == null) {
            return;
        }
        // INTERVAL is 15 × 60 × 1000 = 900,000 ms, or 15 minutes. A persisted job is kept across
        // device reboots, and each run waits for any network connection.
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, AliveJobService.class))
                .setPeriodic(INTERVAL)
                .setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        jobScheduler.schedule(jobInfo);
    }
}
