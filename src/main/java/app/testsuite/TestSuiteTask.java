/*
 * When run, calls one of two static actions on a TestSuiteActivity, chosen by the kind given at
 * construction.
 */
package app.testsuite;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class TestSuiteTask implements Runnable {
    public final int kind;

    public final TestSuiteActivity activity;

    public TestSuiteTask(TestSuiteActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Kind 0 calls c, and every other kind, including negatives, falls through to d.
        switch (this.kind) {
            case 0:
                TestSuiteActivity.c(this.activity);
                return;
        }
        TestSuiteActivity.d(this.activity);
    }
}
