// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation): an AppCompatActivity
// that loads several root fragments into one container, shows one and hides the others, and finds
// them again (also after a recreate) by their class.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class SupportActivity extends AppCompatActivity {

    /**
     * Adds every fragment to the container (tagged with its class name) and hides all but the one
     * at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment to = (Fragment) toFragments[i];
            ft.add(containerId, to, to.getClass().getName());
            if (i != showPosition) {
                ft.hide(to);
            }
        }
        supportCommit(fm, ft);
    }

    /** Shows showFragment and hides every other fragment of the activity. */
    public void showHideFragment(ISupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    /**
     * Shows showFragment and hides hideFragment; with a null hideFragment every other fragment of
     * the activity is hidden.
     */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == null || showFragment == hideFragment) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) showFragment);
        if (hideFragment == null) {
            List<Fragment> fragments = fm.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment != showFragment) {
                    ft.hide(fragment);
                }
            }
        } else {
            ft.hide((Fragment) hideFragment);
        }
        supportCommit(fm, ft);
    }

    /** Shows the fragment and hides the other fragments of the activity. */
    public void showFragment(ISupportFragment fragment) {
        showHideFragment(fragment, null);
    }

    /** The fragment of that class in the activity's fragment manager, or null. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return findFragment(getSupportFragmentManager(), fragmentClass);
    }

    /** The fragment of that class in the given fragment manager, or null. */
    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(FragmentManager fragmentManager, Class<T> fragmentClass) {
        if (fragmentManager == null || fragmentClass == null) {
            return null;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentClass.getName());
        if (fragment != null && fragment.getClass() == fragmentClass) {
            return (T) fragment;
        }
        for (Fragment f : fragmentManager.getFragments()) {
            if (f != null && f.getClass() == fragmentClass) {
                return (T) f;
            }
        }
        return null;
    }

    private void supportCommit(FragmentManager fm, FragmentTransaction ft) {
        if (fm.isStateSaved()) {
            ExceptionHandler handler = Fragmentation.getDefault().getHandler();
            if (handler != null) {
                // The library hands the handler an AfterSaveStateTransactionWarning; this stub
                // passes a plain IllegalStateException, and the commit still goes ahead.
                handler.onException(new IllegalStateException(
                        "Fragment transaction after onSaveInstanceState in " + getClass().getSimpleName()));
            }
        }
        ft.commitAllowingStateLoss();
    }
}
