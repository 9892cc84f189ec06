/*
 * Shows one classification question from a TopicBean passed in through the fragment arguments.
 * newInstance stores the bean under the "TopicBean" key, and onViewCreated reads it back, fills
 * the title and question text, and inflates a classify layout whose presenter gets the bean. The
 * dur value is taken from the bean's userDuration when the view is built and is copied back into
 * it in onPause.
 */
package com.cyrevel.hcpapplication.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.cyrevel.hcpapplication.R
import com.cyrevel.hcpapplication.base.BaseFragment
import com.cyrevel.itembanklibrary.adapter.AttchAdapter
import com.cyrevel.itembanklibrary.bean.TopicBean
import com.cyrevel.itembanklibrary.presenter.ClassifyViewPresenter
import com.cyrevel.itembanklibrary.presenter.ClassifyViewPresenter2

class ClassifyFragment : BaseFragment(){

    private var topicBean: TopicBean? = null
    private var attachAdapter: AttchAdapter? = null



    companion object {
        @JvmStatic
        fun newInstance(topicBean: TopicBean): Fragment {
            val args = Bundle()
            // This key must match the one getExtra reads.
            args.putParcelable("TopicBean", topicBean)
            val fragment = ClassifyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_classify, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getExtra has to run first, because initView reads topicBean and its !! throws if the
        // arguments carried no bean.
        getExtra()
        initView()
        initFragmentData()
    }

    private fun initFragmentData() {

    }

    override fun onPause() {
        super.onPause()
        // Copies dur back into the bean's userDuration; nothing happens if no bean was loaded.
        topicBean?.userDuration = dur
    }

    private fun initView() {
        view!!.findViewById<TextView>(R.id.text_title).text = topicBean?.twoCatalogName
        // Null or empty topic text hides the view, though the text is still set on the next line.
        if(topicBean?.topic.isNullOrEmpty()){
            view!!.findViewById<TextView>(R.id.topic_content).visibility = View.GONE
        }
        view!!.findViewById<TextView>(R.id.topic_content).text = topicBean?.topic
        dur = topicBean!!.userDuration
        val classList = topicBean?.classList

        if (classList != null) {
            // Exactly two classes pick layout_classify_2 with ClassifyViewPresenter2; any other
            // size, zero included, uses the general layout. A null list adds nothing.
            when (classList.size) {
                2 -> {
                    // Inflated against root_view without attaching, so it gets layout params from
                    // that parent, then added with addView.
                    val classifyView = LayoutInflater.from(context).inflate(R.layout.layout_classify_2,view!!.findViewById<LinearLayout>(R.id.root_view),false)
                    val presenter = ClassifyViewPresenter2(
                            activity,
                            classifyView,
                            0
                    )
                    presenter.setTopicBean(topicBean)
                    view!!.findViewById<LinearLayout>(R.id.root_view).addView(classifyView)
                }
                else -> {
                    val classifyView = LayoutInflater.from(context).inflate(R.layout.layout_classify,view!!.findViewById<LinearLayout>(R.id.root_view),false)
                    val presenter = ClassifyViewPresenter(
                            activity,
                            classifyView,
                            0
                    )
                    presenter.setTopicBean(topicBean)
                    view!!.findViewById<LinearLayout>(R.id.root_view).addView(classifyView)
                }
            }
        }
    }

    private fun getExtra() {
        topicBean = arguments?.getParcelable("TopicBean")
    }

}
