/*
 * Adds whatever setIconResId returns for the given bean to the list, then returns a new
 * VipPrivilegeBean built with no arguments.
 */
package app.callback;

import com.galnovo.main.bean.VipPrivilegeBean;

import java.util.ArrayList;

public final class VipPrivilegeUtil {
   public static VipPrivilegeBean collectVipPrivilege(VipPrivilegeBean bean, int iconResId, ArrayList list) {
      list.add(bean.setIconResId(iconResId));
      return new VipPrivilegeBean();
   }
}
