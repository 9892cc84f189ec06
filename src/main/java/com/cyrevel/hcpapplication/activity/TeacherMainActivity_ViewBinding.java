/*
 * Binds TeacherMainActivity's views: it looks up thirty views by id into the activity's fields.
 * Eleven of those views also get a click listener that forwards to the activity's single
 * onViewClicked method. The eleven clickable views are also kept in this object's own fields, so
 * unbind can detach their listeners after the activity's fields have been nulled. The constructor
 * must run after the layout is set. unbind reverses everything and may be called only once.
 */
package com.cyrevel.hcpapplication.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.hcpapplication.R;

public class TeacherMainActivity_ViewBinding implements Unbinder {
  private TeacherMainActivity target;

  /**
   * These hold the eleven clickable views separately from the activity's fields, because unbind
   * nulls the activity's fields before removing the listeners.
   */
  private View linThreeView;
  private View textSureView;
  private View imgCameraView;
  private View imgPictureView;
  private View imgAudioView;
  private View imgLastView;
  private View imgExtView;
  private View imgBackView;
  private View textNoView;
  private View textOverView;
  private View imgDrawView;

  public TeacherMainActivity_ViewBinding(TeacherMainActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because every anonymous click listener below captures it.
   */
  public TeacherMainActivity_ViewBinding(final TeacherMainActivity target, View source) {
    this.target = target;

    target.text1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'text1'", TextView.class);
    target.rcvWorks = Utils.findRequiredViewAsType(source, R.id.rcv_works, "field 'rcvWorks'", RecyclerView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'text2'", TextView.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.tvSelectPingyu = Utils.findRequiredViewAsType(source, R.id.tv_select_pingyu, "field 'tvSelectPingyu'", TextView.class);
    target.ivArrowClass = Utils.findRequiredViewAsType(source, R.id.iv_arrow_class, "field 'ivArrowClass'", ImageView.class);
    // A clickable view is found first as a plain View, cast to its field type, and kept for
    // unbind. The quoted description names both the field and onViewClicked, so an error says
    // which binding failed.
    View view = Utils.findRequiredView(source, R.id.lin_3, "field 'lin3' and method 'onViewClicked'");
    target.lin3 = Utils.castView(view, R.id.lin_3, "field 'lin3'", LinearLayout.class);
    linThreeView = view;
    // DebouncingOnClickListener drops a click that follows the previous one too closely. Every
    // listener here calls the same onViewClicked, so the activity must tell the views apart by the
    // View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The local view variable is reused for each clickable view; its reference is copied into a
    // dedicated field before it is overwritten.
    view = Utils.findRequiredView(source, R.id.text_sure, "field 'textSure' and method 'onViewClicked'");
    target.textSure = Utils.castView(view, R.id.text_sure, "field 'textSure'", TextView.class);
    textSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_camera, "field 'imgCamera' and method 'onViewClicked'");
    target.imgCamera = Utils.castView(view, R.id.img_camera, "field 'imgCamera'", ImageView.class);
    imgCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_picture, "field 'imgPicture' and method 'onViewClicked'");
    target.imgPicture = Utils.castView(view, R.id.img_picture, "field 'imgPicture'", ImageView.class);
    imgPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_audio, "field 'imgAudio' and method 'onViewClicked'");
    target.imgAudio = Utils.castView(view, R.id.img_audio, "field 'imgAudio'", ImageView.class);
    imgAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This field is bound as a RelativeLayout and gets no click listener.
    target.fragmentViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_view_pager, "field 'fragmentViewPager'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_last, "field 'imgLast' and method 'onViewClicked'");
    target.imgLast = Utils.castView(view, R.id.img_last, "field 'imgLast'", ImageView.class);
    imgLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // textNumber, like the other findRequiredViewAsType bindings, is display-only and gets no
    // listener.
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_ext, "field 'imgExt' and method 'onViewClicked'");
    target.imgExt = Utils.castView(view, R.id.img_ext, "field 'imgExt'", ImageView.class);
    imgExtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Two views are bound by id into examTitle and textTitle, each with its own field.
    target.examTitle = Utils.findRequiredViewAsType(source, R.id.exam_title, "field 'examTitle'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.rcvClass = Utils.findRequiredViewAsType(source, R.id.rcv_class, "field 'rcvClass'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.text_no, "field 'textNo' and method 'onViewClicked'");
    target.textNo = Utils.castView(view, R.id.text_no, "field 'textNo'", TextView.class);
    textNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_over, "field 'textOver' and method 'onViewClicked'");
    target.textOver = Utils.castView(view, R.id.text_over, "field 'textOver'", TextView.class);
    textOverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Four views in this block are bound as one RecyclerView each (rcvWorks, rcvClass, rcvStudent,
    // rcvLevel); the activity configures each one separately.
    target.rcvStudent = Utils.findRequiredViewAsType(source, R.id.rcv_student, "field 'rcvStudent'", RecyclerView.class);
    target.linDraw = Utils.findRequiredViewAsType(source, R.id.lin_draw, "field 'linDraw'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_draw, "field 'imgDraw' and method 'onViewClicked'");
    target.imgDraw = Utils.castView(view, R.id.img_draw, "field 'imgDraw'", ImageView.class);
    imgDrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // drawer is bound as a DrawerLayout; the drawer's contents are bound by the lines around it.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    target.rcvLevel = Utils.findRequiredViewAsType(source, R.id.rcv_level, "field 'rcvLevel'", RecyclerView.class);
    target.textNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'textNum'", TextView.class);
    target.textIdea = Utils.findRequiredViewAsType(source, R.id.text_idea, "field 'textIdea'", TextView.class);
    target.re1 = Utils.findRequiredViewAsType(source, R.id.re_1, "field 're1'", RelativeLayout.class);
    // viewContent is kept as a plain View with no cast, so any view type with this id is accepted.
    target.viewContent = Utils.findRequiredView(source, R.id.view_content, "field 'viewContent'");
  }

  @Override
  public void unbind() {
    TeacherMainActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all thirty activity fields so the activity no longer references the layout's views
    // after unbinding.
    target.text1 = null;
    target.rcvWorks = null;
    target.text2 = null;
    target.editContent = null;
    target.tvSelectPingyu = null;
    target.ivArrowClass = null;
    target.lin3 = null;
    target.textSure = null;
    target.imgCamera = null;
    target.imgPicture = null;
    target.imgAudio = null;
    target.fragmentViewPager = null;
    target.imgLast = null;
    target.textNumber = null;
    target.imgExt = null;
    target.imgBack = null;
    target.examTitle = null;
    target.textTitle = null;
    target.rcvClass = null;
    target.textNo = null;
    target.textOver = null;
    target.rcvStudent = null;
    target.linDraw = null;
    target.imgDraw = null;
    target.drawer = null;
    target.rcvLevel = null;
    target.textNum = null;
    target.textIdea = null;
    target.re1 = null;
    target.viewContent = null;

    // Each listener captures target, so removing the listeners drops those references. The views
    // come from this object's own fields, because the activity's fields are already null at this
    // point.
    linThreeView.setOnClickListener(null);
    linThreeView = null;
    textSureView.setOnClickListener(null);
    textSureView = null;
    imgCameraView.setOnClickListener(null);
    imgCameraView = null;
    imgPictureView.setOnClickListener(null);
    imgPictureView = null;
    imgAudioView.setOnClickListener(null);
    imgAudioView = null;
    imgLastView.setOnClickListener(null);
    imgLastView = null;
    imgExtView.setOnClickListener(null);
    imgExtView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    textNoView.setOnClickListener(null);
    textNoView = null;
    textOverView.setOnClickListener(null);
    textOverView = null;
    imgDrawView.setOnClickListener(null);
    imgDrawView = null;
  }
}
