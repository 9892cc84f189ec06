/*
 * Relays fragment lifecycle events: callers feed the on... methods as fragments change state, and
 * each method forwards a STATE_ code to every OnFragmentStateChangeListener. Start and stop events
 * also keep a running count of started fragments. OnBackGroundListener entries are told when that
 * count leaves zero (foreground) or returns to zero (background). Fragments between view creation
 * and view destruction are kept in a list, so checkFragmentAlive can find them by their toString
 * text. One lazily created instance is shared through getInstance.
 */
package com.cyrevel.hcpapplication.utils;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentLifecycleTool {

    /**
     * Codes passed as the state argument of onFragmentStateChange.
     */
    public static final int STATE_CREATE = 1;
    public static final int STATE_DESTROY = 2;
    public static final int STATE_START = 3;
    public static final int STATE_STOP = 4;
    public static final int STATE_RESUME = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_ON_SAVE_INSTANCE = 7;
    public static final int STATE_ON_ATTACH=8;
    public static final int STATE_ON_DETACH=9;
    private static FragmentLifecycleTool fragmentLifecycleTool;
    /**
     * Number of fragments started and not yet stopped; it stays accurate only if each start is
     * matched by exactly one stop.
     */
    private int count;
    private List<OnBackGroundListener> listeners = new ArrayList<>();
    private List<OnFragmentStateChangeListener> stateListeners = new ArrayList<>();

    private List<Fragment> fragments=new ArrayList<>();

    private FragmentLifecycleTool() {

    }

    public static FragmentLifecycleTool getInstance() {
        if (fragmentLifecycleTool == null) {
            fragmentLifecycleTool = new FragmentLifecycleTool();
        }
        return fragmentLifecycleTool;
    }

    public interface OnBackGroundListener {
        void onChangeBackGround(Fragment fragment,boolean isBack);
    }

    public interface OnFragmentStateChangeListener {
        void onFragmentStateChange(int state,Fragment fragment,Bundle savedInstance);
    }

    /**
     * Example: with two fragments started the count is 2. Stopping one leaves 1 and tells no one;
     * stopping the other reaches 0 and reports isBack true with that fragment.
     */
    public void onFragmentStopped(Fragment fragment) {
        count--;
        if (count == 0) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onChangeBackGround(fragment,true);
            }
        }
        onStateChange(STATE_STOP,fragment,null);
    }

    /**
     * Listeners are told before the increment, so only the start that lifts the count from 0 to 1
     * reports isBack false.
     */
    public void onFragmentStarted(Fragment fragment) {
        if (count == 0) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onChangeBackGround(fragment,false);
            }
        }
        count++;
        onStateChange(STATE_START,fragment,null);
    }
    public void onFragmentSaveInstanceState(Fragment fragment, Bundle outState){
        onStateChange(STATE_ON_SAVE_INSTANCE,fragment,outState);
    }

    public void onFragmentResumed(Fragment fragment){
        onStateChange(STATE_RESUME,fragment,null);
    }

    public void onFragmentPaused(Fragment fragment) {
        onStateChange(STATE_PAUSE,fragment,null);
    }
    public void onFragmentDestroyView(Fragment fragment){
        onStateChange(STATE_DESTROY,fragment,null);
        fragments.remove(fragment);
    }

    /**
     * The savedInstanceState bundle is not forwarded, so listeners receive null with STATE_CREATE.
     */
    public void onFragmentViewCreated(Fragment fragment, Bundle savedInstanceState){
        onStateChange(STATE_CREATE,fragment,null);
        fragments.add(fragment);
    }

    /**
     * Listeners are called in list order. Only the save-state event passes a bundle; every other
     * event passes null.
     */
    private void onStateChange(int state,Fragment fragment,Bundle savedInstance) {
        for(int i = 0; i < stateListeners.size(); i++) {
            stateListeners.get(i).onFragmentStateChange(state,fragment,savedInstance);
        }
    }

    public void onFragmentDetach(Fragment fragment) {
        onStateChange(STATE_ON_DETACH,fragment,null);
    }

    public void onFragmentAttach(Fragment fragment) {
        onStateChange(STATE_ON_ATTACH,fragment,null);
    }


    /**
     * Compares against each tracked fragment's toString(), so the tag must be that exact string. A
     * fragment is no longer found once its view has been destroyed.
     */
    public boolean checkFragmentAlive(String activityTag){
        if (fragments!=null){

            for (int i=0;i<fragments.size();i++){
                String tag=fragments.get(i).toString();
                if (TextUtils.equals(activityTag,tag)){
                    return true;
                }
            }

        }
        return false;
    }
}
