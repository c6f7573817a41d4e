// Stand-in for Fragmentation's helper.ExceptionHandler (me.yokeyword.fragmentation): receives the
// exceptions that fragment transactions raise, e.g. a commit after onSaveInstanceState.
package me.yokeyword.fragmentation.helper;

public interface ExceptionHandler {
    void onException(Exception e);
}
