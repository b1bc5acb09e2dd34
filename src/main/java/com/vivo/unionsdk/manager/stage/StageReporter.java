package com.vivo.unionsdk.manager.stage;

import com.vivo.unionsdk.ContextHolder;
import com.vivo.unionsdk.report.StatisticsReporter;

/**
 * Remembers the last stage reached and reports each one to the statistics server.
 */
public class StageReporter {
    private static final StageReporter INSTANCE = new StageReporter();
    /**
     * Volatile so getLastStage on any thread sees the stage from the latest report.
     */
    private volatile int lastStage;

    public static StageReporter getInstance() {
        return INSTANCE;
    }

    private StageReporter() {
    }

    public void report(int stage) {
        // Stored before the report is sent, so the stage is kept whatever the sending does.
        this.lastStage = stage;
        StatisticsReporter.reportAction(ContextHolder.getContext(), "stage", String.valueOf(stage));
    }

    public int getLastStage() {
        return lastStage;
    }
}
