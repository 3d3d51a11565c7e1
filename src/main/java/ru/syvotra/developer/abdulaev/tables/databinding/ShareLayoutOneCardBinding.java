/*
 * Binds the share_layout_one_card resource: the same excel, pdf and source option rows, premium
 * plates and export and share buttons as ShareLayoutBinding, but without the check box, tabs,
 * toolbar or view pager. Either inflate method funnels into bind, which resolves each child by id
 * and builds the instance through a private constructor. Any missing view stops binding with an
 * exception naming it. Callers then use the public fields and getRoot to reach the widgets.
 */
package ru.syvotra.developer.abdulaev.tables.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.syvotra.developer.abdulaev.tables.R;

/**
 * All bound references are final and non-null once construction finishes, so callers never need to
 * null-check a field.
 */
public final class ShareLayoutOneCardBinding implements ViewBinding {
  /**
   * Typed as LinearLayoutCompat because bind casts the inflated root to that class; getRoot
   * returns it with the same type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView adIconExcel;

  @NonNull
  public final ImageView adIconPdp;

  @NonNull
  public final AppCompatTextView excel;

  @NonNull
  public final LinearLayoutCompat excelBtn;

  @NonNull
  public final AppCompatImageView excelCheck;

  @NonNull
  public final ImageView excelIcon;

  @NonNull
  public final MaterialButton export;

  @NonNull
  public final AppCompatTextView pdf;

  @NonNull
  public final LinearLayoutCompat pdfBtn;

  @NonNull
  public final AppCompatImageView pdfCheck;

  @NonNull
  public final ImageView pdfIcon;

  /**
   * The two premium plates are separate included layouts, each with its own PremiumPlateBinding,
   * so the same plate structure is reached twice through different fields.
   */
  @NonNull
  public final PremiumPlateBinding premExcel;

  @NonNull
  public final PremiumPlateBinding premPdf;

  @NonNull
  public final MaterialButton share;

  @NonNull
  public final AppCompatTextView source;

  @NonNull
  public final LinearLayoutCompat sourceBtn;

  @NonNull
  public final AppCompatImageView sourceCheck;

  @NonNull
  public final ImageView sourceIcon;

  /**
   * Only bind calls this, after confirming every lookup succeeded, so the constructor itself does
   * no checking.
   */
  private ShareLayoutOneCardBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView adIconExcel, @NonNull ImageView adIconPdp, @NonNull AppCompatTextView excel,
      @NonNull LinearLayoutCompat excelBtn, @NonNull AppCompatImageView excelCheck,
      @NonNull ImageView excelIcon, @NonNull MaterialButton export, @NonNull AppCompatTextView pdf,
      @NonNull LinearLayoutCompat pdfBtn, @NonNull AppCompatImageView pdfCheck,
      @NonNull ImageView pdfIcon, @NonNull PremiumPlateBinding premExcel,
      @NonNull PremiumPlateBinding premPdf, @NonNull MaterialButton share,
      @NonNull AppCompatTextView source, @NonNull LinearLayoutCompat sourceBtn,
      @NonNull AppCompatImageView sourceCheck, @NonNull ImageView sourceIcon) {
    this.rootView = rootView;
    this.adIconExcel = adIconExcel;
    this.adIconPdp = adIconPdp;
    this.excel = excel;
    this.excelBtn = excelBtn;
    this.excelCheck = excelCheck;
    this.excelIcon = excelIcon;
    this.export = export;
    this.pdf = pdf;
    this.pdfBtn = pdfBtn;
    this.pdfCheck = pdfCheck;
    this.pdfIcon = pdfIcon;
    this.premExcel = premExcel;
    this.premPdf = premPdf;
    this.share = share;
    this.source = source;
    this.sourceBtn = sourceBtn;
    this.sourceCheck = sourceCheck;
    this.sourceIcon = sourceIcon;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareLayoutOneCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the result is not in any view tree until the caller
    // adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareLayoutOneCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the false flag keeps the return value as
    // the inflated root, which attaching below and bind both need.
    View root = inflater.inflate(R.layout.share_layout_one_card, parent, false);
    if (attachToParent) {
      // When attachToParent is true the caller must pass a non-null parent, or this line throws.
      parent.addView(root);
    }
    // Binding comes after attaching, so a failing lookup leaves the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ShareLayoutOneCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the error path after it, skipping the
    // constructor call at its end.
    missingId: {
      // Lookups follow alphabetical id order. With adIconPdp and pdfIcon both missing, adIconPdp
      // is checked first, so it is the one reported.
      id = R.id.adIconExcel;
      ImageView adIconExcel = ViewBindings.findChildViewById(rootView, id);
      if (adIconExcel == null) {
        break missingId;
      }

      id = R.id.adIconPdp;
      ImageView adIconPdp = ViewBindings.findChildViewById(rootView, id);
      if (adIconPdp == null) {
        break missingId;
      }

      id = R.id.excel;
      AppCompatTextView excel = ViewBindings.findChildViewById(rootView, id);
      if (excel == null) {
        break missingId;
      }

      id = R.id.excelBtn;
      LinearLayoutCompat excelBtn = ViewBindings.findChildViewById(rootView, id);
      if (excelBtn == null) {
        break missingId;
      }

      id = R.id.excelCheck;
      AppCompatImageView excelCheck = ViewBindings.findChildViewById(rootView, id);
      if (excelCheck == null) {
        break missingId;
      }

      id = R.id.excelIcon;
      ImageView excelIcon = ViewBindings.findChildViewById(rootView, id);
      if (excelIcon == null) {
        break missingId;
      }

      id = R.id.export;
      MaterialButton export = ViewBindings.findChildViewById(rootView, id);
      if (export == null) {
        break missingId;
      }

      id = R.id.pdf;
      AppCompatTextView pdf = ViewBindings.findChildViewById(rootView, id);
      if (pdf == null) {
        break missingId;
      }

      id = R.id.pdfBtn;
      LinearLayoutCompat pdfBtn = ViewBindings.findChildViewById(rootView, id);
      if (pdfBtn == null) {
        break missingId;
      }

      id = R.id.pdfCheck;
      AppCompatImageView pdfCheck = ViewBindings.findChildViewById(rootView, id);
      if (pdfCheck == null) {
        break missingId;
      }

      id = R.id.pdfIcon;
      ImageView pdfIcon = ViewBindings.findChildViewById(rootView, id);
      if (pdfIcon == null) {
        break missingId;
      }

      id = R.id.premExcel;
      View premExcel = ViewBindings.findChildViewById(rootView, id);
      if (premExcel == null) {
        break missingId;
      }
      // The plate view is wrapped right after it is found, ahead of the lookups that follow; the
      // same happens for premPdf.
      PremiumPlateBinding binding_premExcel = PremiumPlateBinding.bind(premExcel);

      id = R.id.premPdf;
      View premPdf = ViewBindings.findChildViewById(rootView, id);
      if (premPdf == null) {
        break missingId;
      }
      PremiumPlateBinding binding_premPdf = PremiumPlateBinding.bind(premPdf);

      id = R.id.share;
      MaterialButton share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.source;
      AppCompatTextView source = ViewBindings.findChildViewById(rootView, id);
      if (source == null) {
        break missingId;
      }

      id = R.id.sourceBtn;
      LinearLayoutCompat sourceBtn = ViewBindings.findChildViewById(rootView, id);
      if (sourceBtn == null) {
        break missingId;
      }

      id = R.id.sourceCheck;
      AppCompatImageView sourceCheck = ViewBindings.findChildViewById(rootView, id);
      if (sourceCheck == null) {
        break missingId;
      }

      id = R.id.sourceIcon;
      ImageView sourceIcon = ViewBindings.findChildViewById(rootView, id);
      if (sourceIcon == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the layout's root is not a LinearLayoutCompat,
      // even though every child was found.
      return new ShareLayoutOneCardBinding((LinearLayoutCompat) rootView, adIconExcel, adIconPdp,
          excel, excelBtn, excelCheck, excelIcon, export, pdf, pdfBtn, pdfCheck, pdfIcon,
          binding_premExcel, binding_premPdf, share, source, sourceBtn, sourceCheck, sourceIcon);
    }
    // id still holds the last assigned value, the id of the view whose lookup returned null, so
    // the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
