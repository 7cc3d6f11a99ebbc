// Stand-in access to package-private members of Material's NavigationMenuItemView (bold flag,
// icon tint), which NavigationMenuPresenter sets from inside Material's package.
package com.google.android.material.internal;

import android.content.res.ColorStateList;

public final class NavigationMenuItemViewAccess {
  private NavigationMenuItemViewAccess() {}

  public static void setBold(NavigationMenuItemView view, boolean bold) {
    view.isBold = bold;
  }

  public static void setIconTintList(NavigationMenuItemView view, ColorStateList tint) {
    view.setIconTintList(tint);
  }
}
