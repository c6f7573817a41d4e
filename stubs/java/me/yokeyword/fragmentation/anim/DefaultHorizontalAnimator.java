// Stand-in for Fragmentation's anim.DefaultHorizontalAnimator (me.yokeyword.fragmentation): a
// FragmentAnimator whose back navigation slides horizontally (framework animations, no resources).
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {

    public DefaultHorizontalAnimator() {
        // Enter and exit only fade here, while the library slides them too.
        super(android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
