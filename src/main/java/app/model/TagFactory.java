/*
 * Turns six stage times into a ResultInfo: bit i of its code is set for each negative time i, and
 * its tag lists those stages' names in order.
 */
package app.model;

/**
 * Tells which stages of a request were never reached: a stage's time stays negative until it is.
 */
public final class TagFactory {

    private static final String[] STAGES = {"wait", "connect", "response", "parse", "assemble", "total"};

    private TagFactory() {
    }

    public static ResultInfo buildTags(long waitTime, long connectTime, long responseTime, long parseTime,
                                       long assembleTime, long totalTime) {
        long[] times = {waitTime, connectTime, responseTime, parseTime, assembleTime, totalTime};
        long code = 0;
        StringBuilder tag = new StringBuilder();
        for (int i = 0; i < times.length; i++) {
            if (times[i] < 0) {
                // For example, a negative connect time and a negative total time set bits 1 and 5,
                // giving code 34 and tag "connect,total".
                code |= 1L << i;
                if (tag.length() > 0) {
                    tag.append(',');
                }
                tag.append(STAGES[i]);
            }
        }
        return new ResultInfo(code, tag.toString());
    }
}
