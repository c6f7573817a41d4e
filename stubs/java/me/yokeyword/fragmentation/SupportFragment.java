// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation): an androidx Fragment
// that SupportActivity can load as a root fragment and show or hide; it reports the end of its
// enter transition through onEnterAnimationEnd once its view and activity are ready.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {

    private FragmentAnimator mFragmentAnimator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentAnimator = onCreateFragmentAnimator();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Root fragments are added without a transition, so the enter "animation" ends as soon as
        // the view hierarchy is attached: report it on the next main-loop turn.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getView() != null) {
                    onEnterAnimationEnd(savedInstanceState);
                }
            }
        });
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // All four ids are 0 here, so there is no animation. The library falls back to the
        // activity's animator instead.
        return new FragmentAnimator();
    }

    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
    }
}
