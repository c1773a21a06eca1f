/*
 * Wires an AqiFenActivity's views to its fields and click handler. The constructor looks up the
 * table and the date text view by resource id and stores them in the activity. It also attaches
 * debouncing click listeners to three views, and all three forward to one onViewClicked method.
 * The binding keeps its own references to the clicked views so that unbind can later detach the
 * listeners and null the activity's fields.
 */
package com.alretec.tools.aqi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bin.david.form.core.SmartTable;
import com.alretec.tools.R;

public class AqiFenActivity_ViewBinding implements Unbinder {
  private AqiFenActivity target;

  private View tvNewDateView;
  private View tvPreView;
  private View tvAfterView;

  @UiThread
  public AqiFenActivity_ViewBinding(AqiFenActivity target) {
    // Uses the window's decor view as root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AqiFenActivity_ViewBinding(final AqiFenActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the id is absent or of the wrong type, and the string names the field in that
    // error.
    target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", SmartTable.class);
    view = Utils.findRequiredView(source, R.id.tv_newDate, "field 'tvNewDate' and method 'onViewClicked'");
    target.tvNewDate = Utils.castView(view, R.id.tv_newDate, "field 'tvNewDate'", TextView.class);
    tvNewDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // tv_pre and tv_after are bound only for clicks, and no activity field receives them.
    view = Utils.findRequiredView(source, R.id.tv_pre, "method 'onViewClicked'");
    tvPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_after, "method 'onViewClicked'");
    tvAfterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AqiFenActivity target = this.target;
    // A second unbind throws here, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.table = null;
    target.tvNewDate = null;

    // Removing the listeners drops the anonymous classes' captured reference to the activity.
    tvNewDateView.setOnClickListener(null);
    tvNewDateView = null;
    tvPreView.setOnClickListener(null);
    tvPreView = null;
    tvAfterView.setOnClickListener(null);
    tvAfterView = null;
  }
}
