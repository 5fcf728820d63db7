// Stands in for the quiz engine's test callbacks.
package com.mcq.listeners;

public interface MCQTest {

    /** After questions were downloaded: downloaded tells whether the test's query finds any. */
    interface DownloadWithQuery {
        void openMCQ(boolean downloaded, String errMessage);
    }
}
