/*
 * Base fragment that requires its hosting activity to implement BackHandledInterface and reports
 * itself to that activity through selectFragment each time it starts. The host therefore always
 * holds the most recently started fragment of this kind. A host without the interface makes
 * onCreate throw a ClassCastException.
 */
package com.daldera.hotwallet.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;

public abstract class BackHandledFragment extends Fragment {
    protected BackHandledInterface backHandledInterface;

    public interface BackHandledInterface {
        void selectFragment(BackHandledFragment currentFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is checked in onCreate, so backHandledInterface is already set when onStart
        // calls it.
        if(!(getActivity() instanceof BackHandledInterface)){
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.backHandledInterface = (BackHandledInterface)getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every start, not only the first, so returning to this fragment makes it
        // the host's selected fragment again.
        this.backHandledInterface.selectFragment(this);
    }


}
