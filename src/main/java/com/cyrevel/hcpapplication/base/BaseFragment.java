/*
 * Base fragment that reports each lifecycle step to the FragmentLifecycleTool singleton, keeps a
 * reference to the host activity between attach and destroy, and counts visible seconds in dur.
 * The timer runs only between onResume and onPause. Resuming posts message 101 at once, and each
 * handled message adds one to dur and reposts itself a second later. initData runs on the first
 * onResume only, after the timer has started. It also offers a loading dialog that is built on
 * first use and cannot be canceled, and a findViewById that searches the view saved in
 * onViewCreated.
 */
package com.cyrevel.hcpapplication.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyrevel.hcpapplication.utils.FragmentLifecycleTool;
import com.cyrevel.hcpapplication.utils.LoadingDialog;

/**
 * fragment基类
 */

public class BaseFragment extends Fragment {
    /**
     * True from onAttach until onDetach.
     */
    public boolean showView;


    /* 标志已经初始化完成 */
    private boolean isLoaded = false;

    protected LoadingDialog loadingDialog;

    /**
     * 持有所属activity的引用
     */
    protected FragmentActivity mActivity;

    protected View mRootView;

    /**
     * Seconds counted while resumed; subclasses may seed it and read it back. Example: resuming
     * and pausing 3.5 s later adds 4, from ticks at 0, 1, 2 and 3 s.
     */
    protected int dur = 0;


    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 101) {
                dur++;
                timeHandler.sendEmptyMessageDelayed(101, 1000);
            }
            return false;
        }
    });

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


    public void onFragmentResume() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.mRootView = view;
        FragmentLifecycleTool.getInstance().onFragmentViewCreated(this, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentLifecycleTool.getInstance().onFragmentResumed(this);
        timeHandler.sendEmptyMessage(101);
        if (!this.isLoaded) {
            this.initData();
            // Never reset, so a recreated view does not run initData again.
            this.isLoaded = true;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending tick stops the count; without it dur would keep growing while
        // paused.
        timeHandler.removeMessages(101);
        FragmentLifecycleTool.getInstance().onFragmentPaused(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        FragmentLifecycleTool.getInstance().onFragmentStarted(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        FragmentLifecycleTool.getInstance().onFragmentStopped(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentLifecycleTool.getInstance().onFragmentDestroyView(this);
    }

    /* 初始化数据 */
    protected void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        showView = true;
        mActivity = getActivity();
        FragmentLifecycleTool.getInstance().onFragmentAttach(this);
    }

    /**
     * Returns null until onViewCreated stores the root view. The cast is unchecked, so a wrong
     * type surfaces as a ClassCastException at the caller.
     */
    public <T extends View> T findViewById(int id) {
        if (this.mRootView == null) {
            return null;
        }
        return (T) this.mRootView.findViewById(id);
    }


    public void finish() {
        if (this.getActivity() != null) {
            this.getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
    }

    public LoadingDialog showLoading() {
        return this.showLoading(null);
    }

    /**
     * The dialog is built once, with the activity current at the first call; later calls reuse it
     * and only swap its content.
     */
    protected LoadingDialog showLoading(String content) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), content);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setContent(content);
        loadingDialog.show();
        return loadingDialog;
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        showView = false;
        FragmentLifecycleTool.getInstance().onFragmentDetach(this);
    }
}
