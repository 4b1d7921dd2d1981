/*
 * Declares one no-argument, no-result method, update, for implementers to define.
 */
package app.usage.chart;

public interface Updatable {
    void update();
}
