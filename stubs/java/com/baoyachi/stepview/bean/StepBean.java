// Stand-in for StepView (com.baoyachi.stepview.bean.StepBean): one step of a step view, its name
// and state (-1 not done, 0 current, 1 done).
package com.baoyachi.stepview.bean;

/**
 * No getters here, unlike the library's StepBean with getName and getState.
 */
public class StepBean {

    private final String name;
    private final int state;

    public StepBean(String name, int state) {
        this.name = name;
        this.state = state;
    }
}
