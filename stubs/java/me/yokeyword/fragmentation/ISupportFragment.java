// Stand-in for Fragmentation's ISupportFragment (me.yokeyword.fragmentation): what a fragment that
// SupportActivity loads, shows and hides offers.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportFragment {

    /** The animator of this fragment; asked once when the fragment is created. */
    FragmentAnimator onCreateFragmentAnimator();

    /** Called once the fragment's view is up and its enter transition has ended. */
    void onEnterAnimationEnd(Bundle savedInstanceState);
}
