// Stand-in for the EzAd dialog library: loads no ad configuration.
package cheoapp.admin.ezlife.com.ezad;

import android.content.Context;

public class EzAdDialog {
    public static void loadJson(Context context) {
    }
}
